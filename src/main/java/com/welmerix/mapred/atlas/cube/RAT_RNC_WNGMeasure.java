/*
 * Defines the three measures of the RAT_RNC_WNG cube, each paired with a combiner and a reducer
 * function, and maps every measure to slots inside a MeasureSet. During class initialization the
 * static block collects the types both functions use, gives the measure one slot per type and
 * keeps running totals per type. newMeasureSet passes those totals to Collection.init. The typed
 * accessors then look up this measure's slot for the requested type by ordinal and read or write
 * that position.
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

public enum RAT_RNC_WNGMeasure implements MeasureInterface {
	/**
	 * SESSION_COUNT and SESSION_DUR use SUM_LONG for both stages; CONC_SESSION uses different
	 * combiner and reducer functions, so its slot types come from the union of both.
	 */
	SESSION_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), SESSION_DUR(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), CONC_SESSION(
			FunctionName.CONCURRENT_FUNC_COMBINER,
			FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Resolves both function names to Function objects once, when the constant is built, so the
	 * getters return the same objects every time.
	 */
	RAT_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	RAT_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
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
	 * Per-type slot totals across all measures, used as the layout for every new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, so slot positions follow declaration order: reordering or inserting a
	 * constant shifts the slots of the constants after it.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// give each measure a slot per data type used by its combiner or reducer
		for (RAT_RNC_WNGMeasure m : RAT_RNC_WNGMeasure.values()) {
			// A set merges the two type lists, so a type used by both functions still gets one
			// slot; e.g. if SUM_LONG lists only ListLong, SESSION_COUNT gets ListLong 0 and
			// SESSION_DUR ListLong 1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			// The HashSet's iteration order does not affect the numbers, because each type has its
			// own counter; only the declaration order of the measures fixes them.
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
	 * Returns null when neither of this measure's functions uses type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Each call returns a new set built from the same typeLengthMap, so slot indexes match across
	 * sets.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed accessor reads this measure's slot for one type; it is meaningful only for types
	 * the measure's functions list, since other lookups give a null index.
	 */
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
	 * Setters write the same slot the matching getter reads, and per-type counters are unique, so
	 * a value never lands in another measure's slot.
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

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}
}
