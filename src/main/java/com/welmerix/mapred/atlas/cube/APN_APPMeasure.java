/*
 * Declares the measures of one cube, each pairing a combiner and a reducer Function looked up
 * through FunctionName, with an optional name-id source. The static block collects the distinct
 * data types of both functions for each measure and gives it the next slot of each such type, in
 * declaration order. It records these type-to-slot maps in measureIndexMap under the measure's
 * ordinal. newMeasureSet sizes a MeasureSet from the resulting per-type totals, and the typed
 * getters and setters use a measure's map to reach its value in the MeasureSet list for that type.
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

public enum APN_APPMeasure implements MeasureInterface{
	DOWN_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT (FunctionName.PCSA, FunctionName.PCSA),
	/**
	 * CONC_HIT is the only measure here whose combiner and reducer differ, so its slots cover the
	 * union of two different type lists.
	 */
	CONC_HIT (FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
	;
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	public Function getCombinerFunction() {
		return combinerFunction;
	}
	public Function getReducerFunction() {
		return reducerFunction;
	}
	public String getNameIdSource(){
		return nameIdSource;
	}
	/**
	 * Every constant here uses this constructor, so nameIdSource stays null for all of them.
	 */
	APN_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	APN_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	/**
	 * Per-type slot totals across all measures, grown by the static block and read by
	 * newMeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static{
		// each measure gets one slot per data type used by its combiner or reducer
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(APN_APPMeasure m : APN_APPMeasure.values()){
			// A type listed by both functions lands in the set once, so it gets a single slot.
			// Each type has its own counter, so the set's iteration order does not change the
			// numbering.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Worked example: if SUM_LONG and MAX_LONG each list only type T, DOWN_BYTES through
			// PEAK_HIT_DUR take slots 0 to 4 of T in declaration order.
			for(DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	/**
	 * Yields null when neither of this measure's functions uses type d.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(ordinal()).get(d);
	}
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	/**
	 * Each typed getter fetches this measure's slot for one DataType and reads the matching
	 * MeasureSet list. The slot lookup is null for types the measure's functions do not use, so
	 * pick the accessor that fits the measure.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));

	}
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));

	}
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));

	}
	/**
	 * Single and list forms of PCSA and CIS buffers each have their own DataType and counter. A
	 * measure's slot number in one of these lists says nothing about its number in another.
	 */
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));

	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));

	}
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));

	}
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));

	}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));

	}
	/**
	 * Setters mirror the getters, replacing this measure's slot in the list for the named type.
	 * The primitive and boxed setLong overloads target the same slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	/**
	 * Like every setter here, it requires this measure's functions to use the named type, or the
	 * slot lookup is null.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
