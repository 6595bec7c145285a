/*
 * Defines TTS_B, the sole measure of the AT_ROUTER_AGG_5MIN cube, and where its values live in a
 * MeasureSet. Construction fetches the combiner and reducer functions. The static block unions
 * their type lists and gives the measure one index per DataType, counted over all measures.
 * newMeasureSet builds a set sized by the resulting totals, and the typed getters and setters all
 * look up the measure's index through the ordinal-keyed map before touching the matching store.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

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

public enum AT_ROUTER_AGG_5MINMeasure implements MeasureInterface {

	/**
	 * SUM_LONG serves as both combiner and reducer; getFunction runs once per stage at
	 * construction.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Left null for TTS_B, since it uses the constructor without a source.
	 */
	String nameIdSource;

	private AT_ROUTER_AGG_5MINMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	private AT_ROUTER_AGG_5MINMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String source) {
		this(cf, rf);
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
	 * Running total of indexes per DataType over every measure; newMeasureSet passes it to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps the DataTypes a measure's functions use to that measure's
	 * index.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (AT_ROUTER_AGG_5MINMeasure m : AT_ROUTER_AGG_5MINMeasure.values()) {
			// Using a set means a type listed by both functions takes only one index. If ListLong
			// were the only type of both, TTS_B's ListLong index would be 0 and the total would be
			// 1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			// The HashSet's iteration order is unspecified, but each type has a separate counter,
			// so no index depends on that order.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Hands back the stored map, not a copy, so edits to it change later lookups.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Unlike the dimension set, no cube id is assigned here; only the per-type sizes are set.
		Collection.init(m, typeLengthMap);
		return m;
	}

	// ListLong
	public Long getLong(MeasureSet c) {
		// Every accessor follows this pattern. For a DataType that TTS_B's functions do not use,
		// the inner lookup yields null, and that null is what the store receives as its index.
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListLong));
	}

	// ListDouble
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListDouble));
	}

	// ListPCSAByteBuffer
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListPCSAByteBuffer));
	}

	// ListString
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(
				DataType.ListString));
	}

	// ListCISByteBuffer
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListCISByteBuffer));
	}

	// Setters

	// ListLong

	public void setLong(MeasureSet c, long data) {
		// Stores into the ListLong index fixed by the static block, the same one that the Long
		// overload and getLong use.
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),
				data);
	}

	// ListDouble

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),
				data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListDouble), data);
	}

	// ListPCSAByteBuffer

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
	}

	// ListString

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),
				data);
	}

	// ListCISByteBuffer

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}

}
