/*
 * Describes the ALL_SUBCR cube's measures, each naming a combiner Function and a reducer Function,
 * and places each on slots of a MeasureSet. At class load the static block unions each measure's
 * function types. It gives the measure the next free index in every such type's list and files the
 * result under its ordinal. newMeasureSet sizes an empty set from the per-type totals, and the
 * typed accessors use the measure's index for the type they handle.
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

public enum ALL_SUBCRMeasure implements MeasureInterface{

	/**
	 * BYTES and FLOW_COUNT both use SUM_LONG as combiner and reducer. Each type in their shared
	 * set therefore gets slot 0 for BYTES and slot 1 for FLOW_COUNT, with a total of 2.
	 */
	BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Per-DataType slot totals across all measures, the sizes newMeasureSet passes to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps each measure ordinal to that measure's DataType-to-slot map; nothing writes to it after
	 * the static block.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap;
	static {
		// Runs after the constants exist, so every measure's combiner and reducer are set before
		// their type lists are read.
		typeLengthMap = new EnumMap<DataType, Integer>(
				DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer> >();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		for (ALL_SUBCRMeasure m : ALL_SUBCRMeasure.values()) {
			// The set drops a type listed by both functions, keeping the measure to one slot per
			// type.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// Counters are kept per type, so the iteration order over the set leaves every index
			// unchanged.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Storing the map under the ordinal lets getDataTypeIndexMap and the accessors find it
			// with ordinal().
			measureIndexMap.put(m.ordinal() , indexMap);
		}
	}

	private ALL_SUBCRMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		// Each FunctionName is resolved to its Function once, when the constant is built.
		combinerFunction =	cf.getFunction();
		reducerFunction =	rf.getFunction();
	}

	private ALL_SUBCRMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source) {
		combinerFunction =	cf.getFunction();
		reducerFunction =	rf.getFunction();
		this.nameIdSource=source;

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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	public Long getLong(MeasureSet c) {
		// Every getter follows this shape: pick the list for one DataType, then the slot this
		// measure holds in it. If the measure has no such type, the index is null.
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

	public ByteBuffer getPCSAByteBuffer(
			MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(
			MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(
			MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet c, long data) {
		// Setters overwrite the value at the same slot the matching getter reads; both setLong
		// overloads target the ListLong slot.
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

	public void setPCSAByteBuffer(MeasureSet c,
			ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
