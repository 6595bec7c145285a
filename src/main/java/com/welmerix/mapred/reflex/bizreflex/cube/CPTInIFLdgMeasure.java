/*
 * Maps eight measures of a cube onto slots of a shared MeasureSet, so each measure's value sits at
 * a fixed index in the per-type list for its data type. When the class initialises, the static
 * block walks the constants in declaration order. It collects the data types listed by each
 * constant's combiner and reducer functions, hands out consecutive slot numbers per type, and
 * counts how many slots each type needs. newMeasureSet passes those counts to Collection.init to
 * prepare a set. Every getter and setter then resolves the calling constant's slot through
 * measureIndexMap before reading or writing the matching list. All eight constants name the same
 * function for both roles, so they share one type set and differ only in slot number.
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

public enum CPTInIFLdgMeasure implements MeasureInterface {
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 

	CPT_Bit_Miles_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 

	CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 

	CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 

	CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 

	CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 

	CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), 

	CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

	/**
	 * Obtained at construction from the two FunctionName arguments; the type lists of these two
	 * functions decide which per-type lists in a MeasureSet hold a slot for this measure.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Counts how many slots each data type needs in a MeasureSet; the static block fills it before
	 * any static method such as newMeasureSet can run.
	 */
	static  EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Keyed by ordinal; each inner map gives this measure's slot per data type, and a type absent
	 * from it means the measure has no slot in that list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	// Give every measure its own slot index for each data type its functions use
	static {
		// Enum constants are built before any static initializer runs, so the constructors cannot
		// assign slots. This block must also stay below typeLengthMap and measureIndexMap, whose
		// initializers run in textual order before it.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTInIFLdgMeasure m : values()) {
			// A set, so a type listed by both functions takes one slot, not two. With every
			// constant naming the same function, each listed type ends with CPT_TTS_B at slot 0
			// through CPT_XPa_BB at slot 7 and a count of 8.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			// The HashSet's iteration order does not matter, since each type keeps its own
			// counter.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	CPTInIFLdgMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	CPTInIFLdgMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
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
	 * Returns null for every constant here, since each is built with the two-argument constructor.
	 */
	public  String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Yields null for a type that neither of this measure's functions lists.
	 */
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Each call builds a new set initialised from typeLengthMap, so the slot numbers handed out
	 * above only line up with sets made here.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
		// Looks up the slot for this constant's ordinal, then reads that position of the long
		// list; every accessor below follows the same two-step lookup for its own type.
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
