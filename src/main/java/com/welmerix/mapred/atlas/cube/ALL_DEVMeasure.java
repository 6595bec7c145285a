/*
 * Defines the ALL_DEV cube's measures and where each one's values are stored in a MeasureSet. Each
 * constant resolves a combiner function and a reducer function. The static initializer takes the
 * union of the data types those functions report, gives the measure the next free index in each of
 * those types, and records a per-type total. Index maps are kept by ordinal. newMeasureSet builds
 * a MeasureSet sized from the totals, and each typed getter or setter resolves the measure's index
 * for its data type before touching that slot.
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

public enum ALL_DEVMeasure implements MeasureInterface {
/**
 * All four constants use SUM_LONG for both the combiner and the reducer phase, so all four share
 * the same slot types.
 */
HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG), BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG), TT_FLOW_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG), TT_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG);
;
/**
 * The FunctionName arguments are turned into Function objects when the constant is created, and
 * the static block reads their type lists.
 */
ALL_DEVMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
	this.combinerFunction = cf.getFunction();
	this.reducerFunction = rf.getFunction();
}

ALL_DEVMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

Function combinerFunction;
Function reducerFunction;
String nameIdSource;
static EnumMap<DataType, Integer> typeLengthMap;
/**
 * Maps each ordinal to that measure's data-type-to-index map; getIndex and every accessor go
 * through it.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
static {
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	for(DataType d : DataType.values())
		typeLengthMap.put(d, 0);
	for(ALL_DEVMeasure m: ALL_DEVMeasure.values()) {
		// Merging both type lists into a set means a type used by the combiner and the reducer
		// still costs the measure only one slot.
		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());
		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : typeSet) {
			// Each type has its own counter and occurs once per measure, so HashSet order cannot
			// shift indexes. Example: if SUM_LONG lists only ListLong, HIT_COUNT, BYTES,
			// TT_FLOW_COUNT and TT_BYTES take ListLong indexes 0 to 3, and the total becomes 4.
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i + 1);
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
 * Leaves the MeasureSet without a cube id; only the per-type totals are applied.
 */
public static MeasureSet newMeasureSet() {
	MeasureSet m = new MeasureSet();
	Collection.init(m, typeLengthMap);
	return m;
}

/**
 * Each accessor first finds the measure's index for one data type. If the measure's functions do
 * not list that type, the index is null, so only the accessors for listed types apply.
 */
public Long getLong(MeasureSet c) {
	return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
}

public ArrayList<Long> getListLong(MeasureSet c){
	return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
}

public Double getDouble(MeasureSet c) {
	return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
}

public ArrayList<Double> getListDouble(MeasureSet c){
	return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
}

public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
	return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
}

public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
	return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
}

public String getString(MeasureSet c) {
	return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
}

public ByteBuffer getCISByteBuffer(MeasureSet c) {
	return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
}

public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
	return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
}

public void setLong(MeasureSet c, long data) {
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

public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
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
