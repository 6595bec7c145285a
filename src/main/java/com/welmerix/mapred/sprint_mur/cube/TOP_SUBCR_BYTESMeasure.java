/*
 * Defines the single FLOW_COUNT measure of the TOP_SUBCR_BYTES cube and maps it to slots in a
 * MeasureSet. Its constructor resolves both the combiner and the reducer Function from
 * FunctionName.NOP. The static block takes the union of their type lists and gives each type a
 * slot. Because FLOW_COUNT is the only constant, every type it uses gets slot 0 and a count of 1,
 * and newMeasureSet passes those counts to Collection.init. The typed accessors find a slot
 * through the measure's ordinal, then read or write that type's list in the set.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum TOP_SUBCR_BYTESMeasure implements MeasureInterface {		
/**
 * The same NOP getter serves as both combiner and reducer; the data types its Function reports
 * decide which MeasureSet lists FLOW_COUNT occupies.
 */
FLOW_COUNT (FunctionName.NOP, FunctionName.NOP);

Function combinerFunction;
Function reducerFunction;
String nameIdSource;
/**
 * Resolves both functions once, while the constant is constructed, by calling getFunction on each
 * getter.
 */
TOP_SUBCR_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
	this.combinerFunction = cf.getFunction();
	this.reducerFunction = rf.getFunction();
}

/**
 * Variant that also records the name-id source; under the other constructor that field stays null.
 */
TOP_SUBCR_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

public String getNameIdSource(){
	return nameIdSource;
}

/**
 * Per-type slot totals over all measures; with one measure each value is 0 or 1.
 */
static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
/**
 * Keyed by ordinal; FLOW_COUNT, at ordinal 0, is its only entry.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
static {
	for (DataType d : DataType.values()) {
		typeLengthMap.put(d, 0);
	}
	for (TOP_SUBCR_BYTESMeasure m : TOP_SUBCR_BYTESMeasure.values()) {
		// The HashSet merges the two lists, so a type listed by both functions, as happens when
		// the same getter is passed twice, still takes one slot.
		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());
		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : typeSet) {
			// Takes the running count as the new slot and then increments it; with no earlier
			// measure and each type seen once, the slot is always 0.
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i + 1);
			indexMap.put(d, i);
		}
		measureIndexMap.put(m.ordinal(), indexMap);
	}
}

public EnumMap<DataType,Integer> getDataTypeIndexMap() {
	return measureIndexMap.get(this.ordinal());
}
/**
 * Returns null when neither function of this measure uses type d.
 */
public Integer getIndex(DataType d){
	return measureIndexMap.get(this.ordinal()).get(d);
}

public static MeasureSet newMeasureSet(){
	MeasureSet m = new MeasureSet();
	Collection.init(m, typeLengthMap);
	return m;
}

	public Long getLong(MeasureSet c) {
		// Each accessor goes from ordinal to index map to slot, then reads or writes that element
		// of the type's list; a type FLOW_COUNT lacks gives a null slot.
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
		// Both setLong overloads write the same ListLong slot, from a primitive or a boxed Long.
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
		// The single and list PCSA setters use separate lists, lpcsaByteBuffer and
		// llpcsaByteBuffer, so each needs its own slot from the index map.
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
