/*
 * Holds, for each measure constant, a combiner Function, a reducer Function and the slots its
 * values take inside a shared MeasureSet. A static block runs once, after the constants exist. It
 * walks the constants in ordinal order and gives each one a slot index for every data type its two
 * functions use, while totalling how many slots each type needs. newMeasureSet passes those totals
 * to Collection.init, and every getter and setter finds its slot through the measure's ordinal and
 * the requested DataType. No constants are declared, so the loop hands out no slots and every
 * total stays 0.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_DEV_HITSMeasure implements MeasureInterface {

	;
	/**
	 * Set from the first FunctionGetInterface at construction; the static block reads its
	 * getTypeList to decide which slots this measure gets.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null unless the three-argument constructor is used.
	 */
	String nameIdSource;
	/**
	 * Slot count per data type across all measures; it starts at 0 for every type and is read by
	 * newMeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, giving each measure its slot index per data type; a type the measure's
	 * functions do not list has no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Enum constants are created before this static block runs, so values() and each
		// constant's function fields are already set here.
		for (TOP_DEV_HITSMeasure m : TOP_DEV_HITSMeasure.values()) {
			// The HashSet merges the two type lists, so a type listed by both the combiner and the
			// reducer gets one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : typeSet) {
				// Hands out the running count as this measure's index and then raises it: if
				// ListLong stands at 1, the index map gets 1 and the count becomes 2. Each type
				// keeps its own counter, so the HashSet's iteration order does not change the
				// result.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				indexMap.put(d, --i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	TOP_DEV_HITSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	TOP_DEV_HITSMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {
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
		return nameIdSource;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null for a type the measure's functions do not list, as EnumMap.get does for an
	 * absent key.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Every set made here has the same layout, so the index of any constant of this enum fits any
	 * set returned.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Reads the ListLong slot; each getter below follows this pattern, pairing one list of the set
	 * with its matching DataType.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer));
	}

	/**
	 * Both setLong overloads write the same ListLong slot; this one takes a primitive, the next a
	 * boxed Long.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}

}
