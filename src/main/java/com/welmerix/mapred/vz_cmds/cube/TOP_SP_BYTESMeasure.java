/*
 * Lays out where each measure of this cube keeps its values inside a MeasureSet, whose typed lists
 * are shared by all measures. The static block walks the constants in ordinal order and merges the
 * data types of each one's combiner and reducer functions. For each of those types it gives the
 * measure the next free slot in that type's list and counts the slots per type in typeLengthMap.
 * newMeasureSet builds a set from those counts, and the typed getters and setters read or write
 * the slot recorded for this measure.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum TOP_SP_BYTESMeasure implements MeasureInterface{
	;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Number of slots each DataType list needs across all measures; every type is first set to
	 * zero so the unboxing in the static block never meets a missing key.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Per-measure slot table keyed by ordinal: for each DataType the measure uses, the index it
	 * owns in that type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for(DataType d:DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for (TOP_SP_BYTESMeasure m : TOP_SP_BYTESMeasure.values()) {
			// The set holds each type once, so a type used by both the combiner and the reducer
			// gets a single slot. Example: if measure 0 uses ListLong and measure 1 uses ListLong
			// and ListDouble, they get ListLong slots 0 and 1 and ListDouble slot 0, leaving
			// counts ListLong=2 and ListDouble=1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);

			for (DataType d : typeSet) {
				// The current count becomes this measure's index and is then bumped, so indices
				// within a type are dense and follow ordinal order; reordering constants changes
				// them.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Enum constants are built before the static block runs, so both functions are already
	 * resolved when the block calls getTypeList on them.
	 */
	TOP_SP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	/**
	 * Same as above but also records the value getNameIdSource returns; the two-argument form
	 * leaves it null.
	 */
	TOP_SP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	
	public String getNameIdSource() 
	{
		return this.nameIdSource;
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, not a copy, so a caller's edits change this measure's
		// slots for every set.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Passes the per-type slot counts from the static block to Collection.init for the new
		// set.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet m) {
		// Each getter looks up this measure's index for the list's type and reads that slot. If
		// the measure's functions do not list that type, the index is null, and unboxing it for
		// get throws NullPointerException.
		return m.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet m) {
		return m.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet m) {
		return m.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet m) {
		return m.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet m) {
		return m.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet m) {
		return m.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet m) {
		return m.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet m) {
		return m.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet m) {
		return m.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Setters mirror the getters: the same index lookup, then set writes into that existing slot.
	 */
	public void setLong(MeasureSet m, long data) {
		m.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload for callers already holding a Long; the primitive form above is boxed at the
	 * call.
	 */
	public void setLong(MeasureSet m, Long data) {
		m.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet m, ArrayList<Long> data) {
		m.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet m, Double data) {
		m.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet m, ArrayList<Double> data) {
		m.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet m, ByteBuffer data) {
		m.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet m,
			ArrayList<ByteBuffer> data) {
		m.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet m, String data) {
		m.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet m, ByteBuffer data) {
		m.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet m,
			ArrayList<ByteBuffer> data) {
		m.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
