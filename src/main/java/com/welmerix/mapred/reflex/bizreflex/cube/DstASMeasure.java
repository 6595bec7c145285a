/*
 * Describes the DstAS cube's measures, pairing each with a combiner and a reducer Function and
 * tying it to slots in the typed lists of a MeasureSet. During class initialization a static pass
 * takes, for each measure in declaration order, the union of the data types its two functions
 * report, gives the measure the next free index of each such type and counts the slots each type
 * needs. newMeasureSet hands those counts to Collection.init, and each typed getter and setter
 * finds the measure's slot through measureIndexMap by ordinal before touching the matching list.
 * Sets given to the accessors should therefore come from newMeasureSet.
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

public enum DstASMeasure implements MeasureInterface{

	TTS_BH_DSTPREFIX(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	/**
	 * Uses one function for both combining and reducing, so its slot types are just that
	 * function's type list.
	 */
	CPT_TTS_BH_DSTPREFIX(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER)
	;


	/**
	 * Resolved once at construction through getFunction, so the static pass can already read each
	 * function's type list.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for both constants, since both use the two-argument constructor.
	 */
	String nameIdSource;

	DstASMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction){
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}

	DstASMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource){
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
	}

	public Function getCombinerFunction(){
		return this.combinerFunction;
	}
	public Function getReducerFunction(){
		return this.reducerFunction;
	}

	public String getNameIdSource(){
		return this.nameIdSource;
	}

	/**
	 * Slots needed per type across all measures; stays 0 for any type no function lists.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; a measure's inner map holds only the types its functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	// Assigns each measure a slot per data type used by its combiner and reducer functions
	static {
		for( DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}

		for(DstASMeasure m: DstASMeasure.values()){
			// The union in a HashSet gives a type listed by both functions, or listed twice, one
			// slot instead of two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order is arbitrary, but each type has its own counter and gets one slot per
			// measure, so the resulting indices depend only on measure order.
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// Example: if both measures' functions listed only ListLong, TTS_BH_DSTPREFIX
				// would get ListLong slot 0, CPT_TTS_BH_DSTPREFIX slot 1, and ListLong's length
				// would become 2.
				indexMap.put(d, i);
			}
			// Ordinals follow declaration order, so reordering or inserting constants renumbers
			// slots and changes the layout of every MeasureSet.
			measureIndexMap.put(m.ordinal(),indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		// Returns the shared map itself, so a caller that changes it changes later slot lookups
		// for this measure.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d){
		// Null when neither function lists type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		// Lists are sized per type from the counts above, so every measure's slot index falls
		// inside its list.
		Collection.init(m, typeLengthMap);
		return m;
	}


	@Override
	public Long getLong(MeasureSet c) {
		// Each accessor uses the same two-step lookup; if this measure's functions do not list the
		// type, the inner get yields null and unboxing it as a list index throws
		// NullPointerException.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		// List-valued slots come from the ListListLong counter, which is separate from the scalar
		// ListLong counter.
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		// PCSA and CIS buffers use separate lists and counters, so one measure can hold both
		// without their indices interfering.
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		// Strings get a slot only if one of the measure's functions lists ListString.
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		 // Each measure owns a distinct index per type, so writes from different measures never
		 // overwrite each other within one set.
		 c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	@Override
	public void setLong(MeasureSet c, Long data) {
		 // Boxed overload; it writes the same slot as the primitive one.
		 c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		 // Stores the given list reference into the slot rather than merging its elements.
		 c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		 c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		 c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		 // Fails on the null index unless one of the measure's functions lists ListPCSAByteBuffer.
		 c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		 c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		 c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		 // Same slot rule as the getter: the measure must list ListCISByteBuffer.
		 c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		 // The last setter follows the same lookup; adding a new data type needs a matching getter
		 // and setter pair here.
		 c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}




}
