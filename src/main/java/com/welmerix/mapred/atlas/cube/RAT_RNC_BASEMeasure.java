/*
 * Defines seven measures, each with a combiner and a reducer function, along with the layout of
 * their values inside a MeasureSet. A static block walks the measures in declaration order and,
 * for each data type a measure's two functions use, hands it the next free slot of that type.
 * measureIndexMap records these slots by ordinal, and typeLengthMap records the totals.
 * newMeasureSet sizes a set from the totals, and each typed getter or setter reads or writes the
 * slot its measure holds for that type.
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

public enum RAT_RNC_BASEMeasure implements MeasureInterface {
	/**
	 * Only CONC_FLOW uses a different function for combining than for reducing; because the slot
	 * union covers both, it gets slots for the types of each.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), UP_BYTES(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), FLOW_COUNT(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), FLOW_DURATION(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), PEAK_FLOW_DUR(
			FunctionName.MAX_LONG, FunctionName.MAX_LONG), SUBCR_COUNT(
			FunctionName.PCSA, FunctionName.PCSA), CONC_FLOW(
			FunctionName.CONCURRENT_FUNC_COMBINER,
			FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant below passes a source, so this is null for each.
	 */
	String nameIdSource;

	private RAT_RNC_BASEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private RAT_RNC_BASEMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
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

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * The key is the constant's ordinal; a measure's map has no entry for any type its functions
	 * don't use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		// Every type starts at zero so that the unboxing read in the loop below always finds an
		// entry.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (RAT_RNC_BASEMeasure m : RAT_RNC_BASEMeasure.values()) {
			// A type named by both functions collapses to one slot, and set order is irrelevant
			// since each type counts on its own.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			// Example: if the four measures before this one each used only ListLong, a measure
			// using only ListLong gets ListLong slot 4 and the count becomes 5.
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

	/**
	 * Sets built here line up with the accessors only because both use the counts and slots fixed
	 * by the static block.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Resolves this measure's ListLong slot first; the lookup gives null when its functions use no
	 * ListLong.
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
	 * Both overloads target the same ListLong slot; the primitive value is boxed on the way in.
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
