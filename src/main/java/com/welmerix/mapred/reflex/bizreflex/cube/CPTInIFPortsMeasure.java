/*
 * Maps the single CPTInIFPorts measure, CPT_TTS_B, onto slots of a MeasureSet. When the class
 * initialises, the static block unions the data types listed by its combiner and reducer
 * functions. It records a slot per type in measureIndexMap under the constant's ordinal, while
 * typeLengthMap counts slots per type. newMeasureSet initialises a fresh set from those counts,
 * and each getter or setter looks up the constant's slot for its data type before touching the
 * matching list. With one constant, every type it uses lands at slot 0 with a count of 1, and
 * types it does not use keep a count of 0.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum CPTInIFPortsMeasure implements MeasureInterface {

	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

	/**
	 * Taken from the FunctionName arguments at construction; the type lists of these two functions
	 * decide which lists in a MeasureSet get a slot.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	static  EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Keyed by ordinal; the inner map holds only the types the two functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	// Give every measure its own slot index for each data type its functions use
	static {
		// Static initializers run after the enum constant is built, so slots are handed out here
		// rather than in the constructor. This block must also follow the two map initializers.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTInIFPortsMeasure m : CPTInIFPortsMeasure.values()) {
			// A set, so a type named by both functions takes only one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : typeSet) {
				// With CPT_TTS_B as the only constant and no duplicate types, i is 0 on every
				// pass, and each visited type's count becomes 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	CPTInIFPortsMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	CPTInIFPortsMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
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

	/**
	 * Null here, since CPT_TTS_B uses the two-argument constructor.
	 */
	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Null for a type that neither function lists.
	 */
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Each call builds a new set from typeLengthMap, where only the types this measure's functions
	 * list have a nonzero count.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
		// Looks up the slot for this constant's ordinal, then reads the long list at that
		// position; the other accessors repeat this lookup for their own type.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal())
				.get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal())
				.get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		// The primitive argument is boxed; both setLong overloads write the same slot.
		c.lLong.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListLong), data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),
				data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap
				.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lpcsaByteBuffer.set(
				measureIndexMap.get(this.ordinal()).get(
						DataType.ListPCSAByteBuffer), data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListString),
				data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lcisByteBuffer.set(
				measureIndexMap.get(this.ordinal()).get(
						DataType.ListCISByteBuffer), data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
