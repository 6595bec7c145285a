/*
 * Declares the six aggregated values of the APN_SUBCR_APP cube and maps each one to slots inside a
 * MeasureSet's typed lists. Each value is paired with a combiner function and a reducer function
 * obtained from FunctionName. The static block collects the DataTypes both functions of a measure
 * use and gives that measure the next free slot in each such type's list. These slots are stored
 * by ordinal in measureIndexMap, while typeLengthMap tallies the totals. newMeasureSet passes
 * those totals to Collection.init, and the typed get/set helpers then address a measure's value
 * through its slot for the requested type.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum APN_SUBCR_APPMeasure implements MeasureInterface {
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
	/**
	 * CONC_HIT is the only measure whose combiner and reducer differ, so its slots come from the
	 * union of two type lists.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER),
	;

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant uses the three-argument constructor, so this stays null for every measure.
	 */
	String nameIdSource; 

	private APN_SUBCR_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	private APN_SUBCR_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Total slots per DataType over all measures, and zero for types that no function uses.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure's ordinal to its per-type slot numbers; each measure holds one slot per
	 * distinct type its two functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	// Give each measure a slot per data type used by its combiner or reducer function
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap= new HashMap<Integer, EnumMap<DataType, Integer>>();
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
    	for (APN_SUBCR_APPMeasure m: APN_SUBCR_APPMeasure.values()) {
    		// The set merges both functions' type lists, so a type used by both the combiner and
    		// the reducer still gets a single slot. Its unordered iteration does not change slot
    		// numbers, because each type appears once per measure and has its own counter.
    		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
    		typeSet.addAll(m.getReducerFunction().getTypeList());
    		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
    		for(DataType d : typeSet) {
    			// For example, if DOWN_BYTES and UP_BYTES each need only ListLong, DOWN_BYTES
    			// takes ListLong slot 0, UP_BYTES takes slot 1, and the ListLong total becomes 2.
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d, ++i);
    			indexMap.put(d, i - 1);
    		}
    		// Keyed by ordinal, so the slot layout follows declaration order; reordering or
    		// inserting constants changes which slots every later measure uses.
    		measureIndexMap.put(m.ordinal(), indexMap);
    	}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, so a caller's changes alter this measure's later lookups.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		// Unlike newDimensionSet, this sets no cube id on the measure set.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	/**
	 * Each getter and setter first looks up this measure's slot for one DataType. If the measure's
	 * functions do not use that type, the slot is null, and unboxing it to an int index throws
	 * NullPointerException.
	 */
	public Long getLong(MeasureSet c) {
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
	
	public void setLong(MeasureSet c,long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	public void setLong(MeasureSet c,Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	public void setListLong(MeasureSet c,ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	public void setDouble(MeasureSet c,Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	public void setListDouble(MeasureSet c,ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	public void setString(MeasureSet c,String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	public void setCISByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
}
