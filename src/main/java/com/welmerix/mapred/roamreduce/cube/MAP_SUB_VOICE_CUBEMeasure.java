/*
 * Lists the measures of the MAP_SUB_VOICE_CUBE cube, each pairing a combiner and a reducer
 * Function, and maps every measure to slots in the typed lists of a MeasureSet. The static block
 * collects the DataTypes named by both functions of each measure and gives the measure one slot
 * per type. It keeps the running per-type totals in typeLengthMap, which newMeasureSet passes to
 * Collection.init. The typed get and set helpers look up the measure's slot through
 * measureIndexMap by ordinal and touch only that slot of the matching list.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum MAP_SUB_VOICE_CUBEMeasure implements MeasureInterface {

	FEED_TYPE(FunctionName.NOP, FunctionName.NOP), 
	CELL_ID(FunctionName.NOP, FunctionName.NOP), 
	IMSI_ID(FunctionName.NOP, FunctionName.NOP), 
	MDN(FunctionName.NOP, FunctionName.NOP), 
	LIAB_CD(FunctionName.NOP, FunctionName.NOP), 
	/**
	 * The only measure here whose functions are not NOP; the DataTypes it reserves come from the
	 * SUM_LONG function's type list.
	 */
	VOICE_TONNAGE(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	LAT(FunctionName.NOP, FunctionName.NOP), 
	LONGI(FunctionName.NOP, FunctionName.NOP);
	
	
	
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Both functions are resolved once, when the constant is built, and every later use of the
	 * constant shares them.
	 */
	MAP_SUB_VOICE_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	MAP_SUB_VOICE_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}


	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return this.nameIdSource;
	}

	/**
	 * typeLengthMap holds, per DataType, how many slots all measures together need;
	 * measureIndexMap holds each measure's own type-to-slot map, keyed by ordinal().
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {

		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values()) 
			typeLengthMap.put(d, 0);

		for(MAP_SUB_VOICE_CUBEMeasure m : MAP_SUB_VOICE_CUBEMeasure.values()) {
			// The set merges the two type lists, so a type named by both functions, or twice by
			// one, still gets a single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order does not change the result, because each DataType has its
			// own counter; only the order of the constants decides which slot a measure gets. For
			// example, if two measures each listed ListLong, the first would get 0, the second 1,
			// and typeLengthMap would end at 2.
			for(DataType d : typeSet) {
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

	//Utils Begins

	public static MeasureSet newMeasureSet() {
		// Unlike newDimensionSet, this assigns no cube id to the set.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong (MeasureSet c) {
		// Returns the value in the slot this measure reserved for ListLong; if neither function
		// lists ListLong, the index lookup yields null. Each getter and setter below follows the
		// same pattern for its own DataType.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong (MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble (MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble (MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer (MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer (MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString (MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer (MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer (MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong (MeasureSet c, long data) {
		// The primitive is boxed before storing, so this overload and the Long one write the same
		// slot.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), (Long)data);
	}
	public void setLong (MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong (MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble (MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble (MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer (MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString (MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer (MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer (MeasureSet c,  ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

	//Utils Ends


}
