/*
 * Describes a cube's measures as enum constants, each pairing a combiner function with a reducer
 * function, and fixes where each measure's values sit inside a MeasureSet. A static block walks
 * the measures in declaration order and, for each data type a measure's two functions use, gives
 * that measure the next free slot of that type. newMeasureSet sizes a set from the resulting
 * per-type totals. Each typed getter or setter then reads or writes the slot its measure holds for
 * the requested type.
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

public enum RAT_RNCMeasure implements MeasureInterface {
	/**
	 * CONC_FLOW and CONC_SESSION are the only constants whose combiner and reducer differ, so only
	 * they can take slots for types that just one of their two functions uses.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), UP_BYTES(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), FLOW_COUNT(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), FLOW_DURATION(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), PEAK_FLOW_DUR(
			FunctionName.MAX_LONG, FunctionName.MAX_LONG), SUBCR_COUNT(
			FunctionName.PCSA, FunctionName.PCSA), CONC_FLOW(
			FunctionName.CONCURRENT_FUNC_COMBINER,
			FunctionName.CONCURRENT_FUNC_REDUCER), SESSION_COUNT(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), SESSION_DUR(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), CONC_SESSION(
			FunctionName.CONCURRENT_FUNC_COMBINER,
			FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Every constant here uses the two-argument constructor, so this stays null for each of them.
	 */
	String nameIdSource;

	private RAT_RNCMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private RAT_RNCMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {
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

	/**
	 * Counts the slots handed out per data type; after the static block it holds each type's
	 * total, which newMeasureSet passes to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Keyed by ordinal; each value maps a data type to this measure's slot in that type's list and
	 * has no entry for types the measure's functions don't use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		// Static initializers run in textual order, so both maps above exist by now; enum
		// constructors may not read these static fields, which is why the layout is built here
		// rather than per constant.
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (RAT_RNCMeasure m : RAT_RNCMeasure.values()) {
			// The HashSet collapses a type listed by both functions to one slot; its iteration
			// order does not matter because each type keeps its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			// Example: if the first two measures each use only ListLong, the first gets ListLong
			// slot 0, the second gets slot 1, and the ListLong count ends at 2.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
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

	/**
	 * Each accessor first resolves this measure's slot for one data type; that lookup gives null
	 * when the measure's functions use no slot of that type.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(
				DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListCISByteBuffer));
	}

	/**
	 * Both overloads write the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),
				data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),
				data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(
				measureIndexMap.get(ordinal()).get(DataType.ListListDouble),
				data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),
				data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}
}
