/*
 * Declares the seven measures of the CPTInIFBCBPInt cube and where each one's values live inside a
 * MeasureSet. Each constant holds a combiner function and a reducer function, resolved from
 * FunctionName at construction. The static block gives each measure one slot in every typed list
 * its two functions use, and keeps that mapping by ordinal. newMeasureSet builds a set from the
 * per-type totals. The typed get and set methods read and write a measure's value at its slot for
 * the requested type. Slots follow declaration order, so inserting or reordering constants shifts
 * the slots of the later ones.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum CPTInIFBCBPIntMeasure implements MeasureInterface{

 /**
  * All seven constants use the same function pair, so all seven get slots in exactly the same
  * types.
  */
 DOB_TTS_B(FunctionName.SUM_LONG , FunctionName.SUM_LONG),
 DOB_Loc_B(FunctionName.SUM_LONG , FunctionName.SUM_LONG),
 DOB_Reg_B(FunctionName.SUM_LONG , FunctionName.SUM_LONG),
 DOB_Con_B(FunctionName.SUM_LONG , FunctionName.SUM_LONG),
 DOB_XAt_B(FunctionName.SUM_LONG , FunctionName.SUM_LONG),
 DOB_XOt_B(FunctionName.SUM_LONG , FunctionName.SUM_LONG),
 DOB_XPa_B(FunctionName.SUM_LONG , FunctionName.SUM_LONG),
 ;

Function combinerFunction;
Function reducerFunction;
String nameIdSource;
/**
 * getFunction runs once per constant here, and the getters return that stored Function on every
 * call.
 */
private CPTInIFBCBPIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
	this.combinerFunction = cf.getFunction();
	this.reducerFunction = rf.getFunction();
}

private CPTInIFBCBPIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
	this.combinerFunction = cf.getFunction();
	this.reducerFunction = rf.getFunction();
	this.nameIdSource = source;
}

public Function getCombinerFunction(){
	return combinerFunction;
}

public Function getReducerFunction(){
	return reducerFunction;
}

public String getNameIdSource() {
	return nameIdSource;
}


/**
 * Per-type slot totals across all measures. Each type the shared function pair uses ends at 7, one
 * per measure, and every other type stays 0.
 */
static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
/**
 * Maps an ordinal to that measure's map from type to slot. A type its functions don't list has no
 * entry, so the lookup gives null.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
// Give each measure a slot per type used by its combiner or reducer, keyed by ordinal
static {
	for(DataType d : DataType.values())
		typeLengthMap.put(d, 0);
	
	for(CPTInIFBCBPIntMeasure m: CPTInIFBCBPIntMeasure.values()) {
		// The HashSet merges both type lists, so a type used by both combiner and reducer gets one
		// slot, not two. Iteration order does not change the numbering, because each type has its
		// own counter.
		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());
		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		// Measures are visited in declaration order, so for each shared type DOB_TTS_B gets 0,
		// DOB_Reg_B gets 2 and DOB_XPa_B gets 6.
		for(DataType d: typeSet) {
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i+1);
			indexMap.put(d, i);
		}
		// Keyed by ordinal; every accessor below repeats this.ordinal() lookup on each call.
		measureIndexMap.put(m.ordinal(), indexMap);
	}
}

@Override
public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	// Returns the map built in the static block itself, not a per-call map.
	return measureIndexMap.get(this.ordinal());
}

@Override
public Integer getIndex(DataType d) {
	return measureIndexMap.get(this.ordinal()).get(d);
}

public static MeasureSet newMeasureSet() {
	MeasureSet m = new MeasureSet();
	// Passes the totals from the static block, the same counts the accessors' slots are numbered
	// against.
	com.welmerix.mapred.common.collection.Collection.init(m, typeLengthMap);
	return m;
}

public Long getLong(MeasureSet c) {
	// Resolves this measure's map, then the requested type, then that index in the matching list.
	// For example, DOB_Con_B reads index 3 of lLong if its functions list ListLong.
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

/**
 * The PCSA and CIS buffer accessors each use their own list type, so a measure using both would
 * hold two separate slots.
 */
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

/**
 * The primitive overload autoboxes, and both overloads target the same ListLong slot.
 */
public void setLong(MeasureSet c, long data) {
	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
}

public void setLong(MeasureSet c, Long data) {
	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
}

/**
 * Every setter writes at the slot for its own list type. The set should come from newMeasureSet so
 * that seven measures fit in each shared type.
 */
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
