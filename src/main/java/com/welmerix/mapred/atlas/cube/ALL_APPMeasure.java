/*
 * Defines the ALL_APP cube's measures, each pairing a combiner aggregation function with a reducer
 * one, and lays out where each measure's values sit inside a MeasureSet. The static initializer
 * merges the data types that both functions list and gives the measure one slot per type, counted
 * in declaration order. It stores the resulting index map under the measure's ordinal.
 * newMeasureSet sizes a MeasureSet from the per-type totals, and the typed get and set methods
 * look up a measure's index for one data type and read or write that slot.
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

public enum ALL_APPMeasure implements MeasureInterface {
BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG), HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG);
/**
 * Both function names are resolved to Function objects once, when the constant is built. Their
 * getTypeList results then drive the slot layout in the static block.
 */
ALL_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
	this.combinerFunction = cf.getFunction();
	this.reducerFunction = rf.getFunction();
}

ALL_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
 * Keyed by ordinal; each value maps a data type to this measure's position in that type's list.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
static {
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	for(DataType d : DataType.values())
		typeLengthMap.put(d, 0);
	for(ALL_APPMeasure m: ALL_APPMeasure.values()) {
		// The union removes duplicates, so a type listed by both the combiner and the reducer gets
		// one slot, not two.
		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());
		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : typeSet) {
			// HashSet iteration order does not change the result, because each type has its own
			// counter and appears at most once per measure. Example: if each SUM_LONG function
			// lists only ListLong, BYTES gets index 0, HIT_COUNT gets index 1, and the ListLong
			// total is 2.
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
 * No cube id is set here, unlike in the dimension enums' newDimensionSet.
 */
public static MeasureSet newMeasureSet() {
	MeasureSet m = new MeasureSet();
	Collection.init(m, typeLengthMap);
	return m;
}

/**
 * Every typed accessor below does the same two lookups. For a data type that the measure's
 * functions do not list, the index lookup returns null, so use only the accessors that match those
 * types.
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
