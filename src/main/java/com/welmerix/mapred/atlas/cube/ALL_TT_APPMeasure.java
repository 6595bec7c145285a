/*
 * Declares the measures of one cube, each pairing a combiner and a reducer Function obtained from
 * FunctionName values, plus an optional name-id source. The static block gives each measure one
 * slot per distinct data type used by either of its functions. It numbers the slots per type in
 * declaration order and stores each measure's map under its ordinal in measureIndexMap.
 * newMeasureSet sizes a MeasureSet from the per-type totals, and the typed get/set methods turn a
 * measure plus a type into a position in the matching MeasureSet list.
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

public enum ALL_TT_APPMeasure implements MeasureInterface{
	BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_COUNT (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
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
	 * Functions are resolved once per constant as the class loads. Both constants here use this
	 * constructor, so nameIdSource stays null for them.
	 */
	ALL_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	ALL_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	/**
	 * Running totals of slots per data type across all measures, read by newMeasureSet to size
	 * each set.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static{
		// each measure gets one slot per data type used by its combiner or reducer
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(ALL_TT_APPMeasure m : ALL_TT_APPMeasure.values()){
			// Merging both type lists into a set gives a type shared by combiner and reducer one
			// slot, not two. Set iteration order does not affect the result, because each type
			// keeps its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Worked example: if SUM_LONG lists a single type T, BYTES takes slot 0 of T and
			// FLOW_COUNT slot 1, leaving typeLengthMap at 2 for T.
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
	 * Returns null when neither function of this measure uses type d.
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
	 * Each typed getter reads the MeasureSet list for one DataType at this measure's slot. The
	 * index lookup is null unless the measure's functions use that type, so call only the
	 * accessors that match them.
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
	 * PCSA and CIS buffers, single and list forms alike, each have their own DataType and counter.
	 * A measure's slot number in one of these lists is therefore independent of its number in the
	 * others.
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
	 * Setters mirror the getters, overwriting this measure's slot in the list for the named type.
	 * The primitive and boxed setLong overloads write the same place.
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
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
