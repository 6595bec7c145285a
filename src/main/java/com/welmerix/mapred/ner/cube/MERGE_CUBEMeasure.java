/*
 * Declares the measures of MERGE_CUBE and lays out where each one's values sit in a MeasureSet.
 * Each constant gets a combiner and a reducer Function. A static block collects the DataTypes
 * those two functions list, gives the measure one slot per type in that type's list, and totals
 * the list lengths. newMeasureSet sizes a set from those totals, and the typed getters and setters
 * find this measure's slot through measureIndexMap by ordinal.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.ner.function.FunctionName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum MERGE_CUBEMeasure implements MeasureInterface {
					
/**
 * Every constant passes Merge for both roles through the two-argument constructor, so nameIdSource
 * is null for all of them.
 */
FEED_TYPE		(FunctionName.Merge ,		FunctionName.Merge),
RECORD_TYPE		(FunctionName.Merge ,		FunctionName.Merge),
SVC_OPT_CD		(FunctionName.Merge ,		FunctionName.Merge),
DATA_TERM		(FunctionName.Merge ,		FunctionName.Merge),
DATA_ORIG		(FunctionName.Merge ,		FunctionName.Merge),
ACTUAL_TRANS		(FunctionName.Merge ,		FunctionName.Merge),
DEVICE		(FunctionName.Merge ,		FunctionName.Merge),
MANUFACTURER		(FunctionName.Merge ,		FunctionName.Merge),
OS		(FunctionName.Merge ,		FunctionName.Merge),
SEGMENT		(FunctionName.Merge ,		FunctionName.Merge),
SUB_TYPE		(FunctionName.Merge ,		FunctionName.Merge),
DEV_SEGMENT		(FunctionName.Merge ,		FunctionName.Merge),
DEV_SEGMENT_VOICE		(FunctionName.Merge ,		FunctionName.Merge);


	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Each FunctionName is resolved to its Function once, at construction, and the stored objects
	 * are what the static block and callers use later.
	 */
	MERGE_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	MERGE_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source; 
	}

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	// MeasureSet Utilities

	static  EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each entry maps a DataType to this measure's slot in the MeasureSet list
	 * of that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		// This runs after every constant exists, since static fields follow the constants; each
		// DataType starts at 0 so the counters below never read null.
		for(DataType m : DataType.values())
			typeLengthMap.put(m, 0);

		// A HashSet merges the two functions' type lists, so a type used by both combiner and
		// reducer gets one slot, and iteration order does not matter because each type has its own
		// counter. For example, if Merge listed only ListString, FEED_TYPE would take slot 0,
		// RECORD_TYPE slot 1, and so on up to DEV_SEGMENT_VOICE at 12, leaving that list a length
		// of 13.
		for(MERGE_CUBEMeasure m : MERGE_CUBEMeasure.values()) {
			
			HashSet<DataType> typeSet = new HashSet<DataType>();
			typeSet.addAll(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
			
		}
	}

	/**
	 * Returns the shared map itself, so altering it moves this measure's slots for every caller.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d){
		return measureIndexMap.get(ordinal()).get(d);
	}

	static public MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sizing from typeLengthMap keeps each measure's slot within its list; unlike the
		// dimension set, no id is set here.
		Collection.init(m, typeLengthMap);
	return m;
	}
	

	/**
	 * Each accessor works only for a type that this measure's functions list; for any other type
	 * the slot lookup yields null.
	 */
	public Long getLong(MeasureSet c){
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Setters replace the value in this measure's slot of a set laid out by newMeasureSet.
	 */
	public void setLong(MeasureSet c, long data){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data){
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
