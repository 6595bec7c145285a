/*
 * Defines the seven measures of the RAT_SEG_APP cube with their combiner and reducer functions,
 * and places each measure's values in a MeasureSet. Class initialization builds each measure's
 * per-type slot map, keyed by ordinal, from the types its two functions use, and totals the slots
 * per type. newMeasureSet hands those totals to Collection.init. The typed getters and setters
 * then resolve this measure's index for the requested type and read or write that position in the
 * set's matching list.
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

public enum RAT_SEG_APPMeasure implements MeasureInterface {
	/**
	 * DOWN_BYTES through HIT_DURATION use SUM_LONG for both stages, PEAK_HIT_DUR uses MAX_LONG and
	 * SUBCR_COUNT uses PCSA; only CONC_HIT uses different functions for combiner and reducer.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), UP_BYTES(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), HIT_COUNT(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), HIT_DURATION(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), PEAK_HIT_DUR(
			FunctionName.MAX_LONG, FunctionName.MAX_LONG), SUBCR_COUNT(
			FunctionName.PCSA, FunctionName.PCSA), CONC_HIT(
			FunctionName.CONCURRENT_FUNC_COMBINER,
			FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Function lookups happen once per constant, at class load.
	 */
	RAT_SEG_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	RAT_SEG_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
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
	 * Per-type slot totals over all seven measures.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Ordinal-keyed slot maps; each new constant's slots come after those of every constant
	 * declared before it.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// give each measure a slot per data type used by its combiner or reducer
		for (RAT_SEG_APPMeasure m : RAT_SEG_APPMeasure.values()) {
			// Union of both functions' type lists; e.g. if SUM_LONG lists only ListLong,
			// DOWN_BYTES through HIT_DURATION take ListLong slots 0 to 3, and PEAK_HIT_DUR gets
			// slot 4 only if MAX_LONG also lists ListLong.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			// Each type's counter advances once per measure that uses it, so two measures never
			// share a slot of the same type.
			for (DataType d : typeSet) {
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

	/**
	 * Null when neither function of this measure uses d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Each call returns a new set whose layout comes from typeLengthMap.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		return c.lLong
				.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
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

	/**
	 * Works only for a measure whose functions list ListPCSAByteBuffer; for others the index
	 * lookup yields null.
	 */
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
	 * Both setLong overloads write the ListLong slot that getLong reads.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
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

	/**
	 * Like the other accessors, this needs the measure to have a ListListCISByteBuffer slot, or
	 * the index lookup yields null.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}
}
