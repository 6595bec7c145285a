/*
 * Lists the measures of the RADIUS_GROUP_CUBE, pairing a combiner function with a reducer
 * function, and maps each measure to slots in the typed lists of a MeasureSet. The static block
 * takes the union of the data types used by a measure's two functions. It gives the measure one
 * slot per distinct type, numbering slots per type in declaration order, and stores the result
 * under the measure's ordinal. newMeasureSet sizes a new set from the per-type totals, and each
 * typed getter or setter reaches the slot this measure owns for that type.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.common.function.FunctionName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum RADIUS_GROUP_CUBEMeasure implements MeasureInterface{
	
	/**
	 * Combiner and reducer are the same function for every constant here, so a measure's slots
	 * come from that one function's type list.
	 */
	DOUBLE_FIXED(FunctionName.LATEST_DOUBLE, FunctionName.LATEST_DOUBLE),
	DOUBLE_INCREMENTAL(FunctionName.BKSUM_DOUBLE, FunctionName.BKSUM_DOUBLE),
	DOUBLE_GAUGE(FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE),
	
	/**
	 * Only this constant is given a name-id source; getNameIdSource returns null for the other
	 * three.
	 */
	STRING_FIXED(FunctionName.LATEST_STRING, FunctionName.LATEST_STRING, "SNT_BLK_METRIC_GENERIC_BS");
	
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Both functions are resolved once here through getFunction and stored, so the static block
	 * and callers see the same Function objects.
	 */
	RADIUS_GROUP_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	RADIUS_GROUP_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf , String source){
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

	/**
	 * Total slots per data type across all measures, which decides the list sizes in a new
	 * MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal rather than by the constant; each value maps a data type to this measure's
	 * slot index within that type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	
	static{
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		for(RADIUS_GROUP_CUBEMeasure m : RADIUS_GROUP_CUBEMeasure.values()) {
			// The HashSet removes a type that both combiner and reducer use, so a shared type
			// takes one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The set's iteration order does not change any index, because each data type keeps
			// its own counter; for example, if two earlier measures each took a ListDouble slot,
			// this measure's ListDouble index is 2, whatever order its types are visited in.
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);	
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * creates a MeasureSet for the cube : RADIUS_GROUP_CUBE
	 */
	public static MeasureSet newMeasureSet() {
		// Unlike newDimensionSet, this assigns no cube id; only the list sizes are set up.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		// Each getter and setter requires this measure to own a slot of the named type; otherwise
		// the inner lookup returns null, and unboxing it to a list index throws
		// NullPointerException.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}	

	public void setLong(MeasureSet c, long data) {
		// List.set overwrites an existing element, so the target list must already reach this
		// measure's index, as a set built by newMeasureSet is sized to do.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
		
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}



}
