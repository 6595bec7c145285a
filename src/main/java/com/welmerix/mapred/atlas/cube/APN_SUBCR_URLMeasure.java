/*
 * Declares the six measures of the APN_SUBCR_URL cube, each pairing a combiner Function with a
 * reducer Function obtained from FunctionName constants. When the enum is initialized, the static
 * block gives each measure one slot in every typed list that either of its functions names. It
 * stores those slots per measure ordinal in measureIndexMap and totals them per type in
 * typeLengthMap. newMeasureSet passes those totals to Collection.init to create a MeasureSet, and
 * each typed accessor reads or writes this measure's slot in the matching list. Slots follow
 * declaration order, so inserting or reordering constants changes the indices of later measures.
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

public enum APN_SUBCR_URLMeasure implements MeasureInterface {
	/**
	 * CONC_HIT is the only measure whose combiner and reducer differ; the other five use the same
	 * function for both stages.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), HIT_COUNT(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG), PEAK_HIT_DUR(
			FunctionName.MAX_LONG, FunctionName.MAX_LONG), CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,
			FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant here uses the three-argument constructor, so this stays null for all six
	 * measures.
	 */
	String nameIdSource;

	APN_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	APN_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	/**
	 * Holds the slot totals per type across all measures; the static block fills it and
	 * newMeasureSet reads it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal. Each value maps a DataType to this measure's slot in that type's list and
	 * holds only the types its functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	// Give each measure a slot per data type used by its combiner and reducer functions
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (APN_SUBCR_URLMeasure m : APN_SUBCR_URLMeasure.values()) {
			// Merging the two type lists into a set means a type named by both functions, or twice
			// by one, takes a single slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order does not change the result, because each type keeps its own
			// counter. A measure's slot in a type depends only on how many earlier measures use
			// that type.
			for (DataType d : typeSet) {
				Integer i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				// ++i has already raised the total, so i - 1 is the zero-based slot; for example,
				// the third measure to use a type gets slot 2.
				indexMap.put(d, i - 1);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when neither of this measure's functions lists d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * No cube id is assigned here; only the per-type totals are passed to Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed accessor looks up this measure's slot for its own DataType. If the measure's
	 * functions don't list that type, the lookup yields null instead of a slot.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public java.util.ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public java.util.ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public java.util.ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public java.util.ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * The primitive overload boxes data to Long, so both setLong forms write the same ListLong
	 * slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, java.util.ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, java.util.ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, java.util.ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, java.util.ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
