/*
 * Describes the four measures of the EPDG_CUBE: each constant fixes the Function a combiner
 * applies and the Function a reducer applies, plus an optional nameIdSource. On class load, a
 * static block reserves one position per DataType named by either of a measure's functions,
 * numbering positions separately for each type and keeping running totals in typeLengthMap.
 * newMeasureSet builds an empty MeasureSet sized from those totals through Collection.init. Each
 * typed get or set method finds the measure's position for its type in measureIndexMap and touches
 * only that element of the matching list.
 */
package com.welmerix.mapred.bulkstats.cube;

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

/**
 * Enumeration for measureSet of EPDG_CUBE
 */
public enum EPDG_CUBEMeasure implements MeasureInterface {

	DOUBLE_FIXED(FunctionName.LATEST_DOUBLE, FunctionName.LATEST_DOUBLE),

	DOUBLE_INCREMENTAL(FunctionName.BKSUM_DOUBLE, FunctionName.BKSUM_DOUBLE),

	DOUBLE_GAUGE(FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE),

	/**
	 * STRING_FIXED is the one measure with a nameIdSource; getNameIdSource returns null for the
	 * three double measures.
	 */
	STRING_FIXED(FunctionName.LATEST_STRING, FunctionName.LATEST_STRING,
			"SNT_BLK_METRIC_GENERIC_BS"),;

	Function combinerFunction;

	Function reducerFunction;
	String nameIdSource;

	private EPDG_CUBEMeasure(FunctionGetInterface combinerGetter,
			FunctionGetInterface reducerGetter) {
		// Each getter's getFunction is called once, at construction, and its result is kept for
		// the life of the constant.
		this.combinerFunction = combinerGetter.getFunction();
		this.reducerFunction = reducerGetter.getFunction();
	}

	private EPDG_CUBEMeasure(FunctionGetInterface combinerGetter,
			FunctionGetInterface reducerGetter, String idSource) {
		this.combinerFunction = combinerGetter.getFunction();
		this.reducerFunction = reducerGetter.getFunction();
		this.nameIdSource = idSource;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	/**
	 * Number of slots per dataType, and DataType index map per measure
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Indexed by ordinal; a measure's inner map has keys only for the DataTypes its two functions
	 * list, so any other type looks up as null.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	/**
	 * Static block for initializing values for typeLengthMap and map
	 * measureIndexMap
	 */
	static {
		// Seeding every DataType with 0 lets the loop below read a counter for any type, and
		// leaves types no measure uses at zero positions.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Placed in a static block because enum constants are constructed before the static maps
		// above are initialized, so the constructors could not touch those maps. Iteration follows
		// declaration order, which fixes which measure receives which index.
		for (EPDG_CUBEMeasure m : EPDG_CUBEMeasure.values()) {

			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			// Merging into one set gives a type shared by the combiner and the reducer a single
			// position; the set's iteration order does not matter because every type keeps its own
			// counter.
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			int i;
			for (DataType d : typeSet) {
				// Example: if STRING_FIXED were the only measure whose functions list ListString,
				// it would read 0, take index 0 and leave the ListString count at 1.
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands out the shared inner map, not a copy, so edits by a caller affect later lookups.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType dataType) {
		return measureIndexMap.get(this.ordinal()).get(dataType);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// For every type, the count passed here is greater than any index handed to a measure for
		// that type.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Looks up this measure's ListLong position through its ordinal and returns that element of
	 * the collection's lLong list.
	 */
	public Long getLong(MeasureSet collection) {
		return collection.lLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet collection) {
		return collection.llLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong));
	}

	public Double getDouble(MeasureSet collection) {
		return collection.lDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet collection) {
		return collection.llDouble.get(measureIndexMap.get(this.ordinal())
				.get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet collection) {
		return collection.lpcsaByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(
			MeasureSet collection) {
		return collection.llpcsaByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet collection) {
		return collection.lString.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet collection) {
		return collection.lcisByteBuffer.get(measureIndexMap.get(this.ordinal())
				.get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(
			MeasureSet collection) {
		return collection.llcisByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet collection, long data) {
		// The explicit (int) unboxes the looked-up index, so calling a setter for a type this
		// measure has no position in fails with NullPointerException; every setter in this enum
		// follows that rule.
		collection.lLong.set(
				(int) measureIndexMap.get(this.ordinal()).get(
						DataType.ListLong), data);
	}

	/**
	 * Boxed form of the setter above; it shares the same index lookup and differs only in taking a
	 * Long.
	 */
	public void setLong(MeasureSet collection, Long data) {
		collection.lLong.set(
				(int) measureIndexMap.get(this.ordinal()).get(
						DataType.ListLong), data);
	}

	public void setListLong(MeasureSet collection,
			ArrayList<Long> data) {
		collection.llLong.set((int) measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet collection, Double data) {
		collection.lDouble.set((int) measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet collection,
			ArrayList<Double> data) {
		collection.llDouble.set((int) measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet collection,
			ByteBuffer data) {
		collection.lpcsaByteBuffer.set((int) measureIndexMap.get(
				this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(
			MeasureSet collection, ArrayList<ByteBuffer> data) {
		collection.llpcsaByteBuffer.set((int) measureIndexMap
				.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet collection, String data) {
		collection.lString.set((int) measureIndexMap.get(this.ordinal()).get(
				DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet collection,
			ByteBuffer data) {
		collection.lcisByteBuffer.set((int) measureIndexMap.get(this.ordinal())
				.get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(
			MeasureSet collection, ArrayList<ByteBuffer> data) {
		collection.llcisByteBuffer.set((int) measureIndexMap
				.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
