/*
 * Describes the single measure of the CPTEgRtrPop cube and places its values in a MeasureSet. The
 * measure holds a combiner Function and a reducer Function. When the class loads, the static block
 * gives the measure one slot for each data type those functions use. newMeasureSet creates a set
 * from the resulting per-type counts, and the typed getters and setters read or write the
 * measure's value at its slot, so they expect a set made by newMeasureSet.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import static com.welmerix.mapred.common.collection.DataType.*;
import static com.welmerix.mapred.common.function.FunctionName.*;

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

public enum CPTEgRtrPopMeasure implements MeasureInterface{
	 
	/**
	 * The only constant, so every data type its functions use gets index 0.
	 */
	CPT_TTS_B(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER);
	Function	combinerFunction;
	Function	reducerFunction;
	String	nameIdSource;
	/**
	 * Total slots for each data type; with a single measure, each count is 1 for a type its
	 * functions use and 0 for every other type.
	 */
	static EnumMap<DataType, Integer>	typeLengthMap;
	// computing list lengths of all the datatypes, and storing the starting index of each dataType
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		// This block comes after the constant, which the enum has already built, so the functions
		// that the constructor set are available here.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTEgRtrPopMeasure m : CPTEgRtrPopMeasure.values()) {
			// Merging both type lists into one set gives the measure only one slot for a type,
			// even when the combiner and the reducer both use that type.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type gets the current count as its index, and then the count grows by one. With
			// one measure, that means index 0 and a final count of 1 for each type in typeSet.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// The map is keyed by ordinal, so the instance methods find CPT_TTS_B's map under key
			// 0.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/* CONSTRUCTOR */
	private CPTEgRtrPopMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		// Resolves the function names to Function objects once, when the constant is created.
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}

	private CPTEgRtrPopMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
	}

	/* GETTER METHODS */
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the measure's map from data type to slot index, as built in the static block.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType datatype) {
		// Returns null for a type that neither the combiner nor the reducer lists.
		return measureIndexMap.get(this.ordinal()).get(datatype);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet measureSet = new MeasureSet();
		// Passes the per-type slot totals to Collection.init, so the set has room for the
		// measure's slots.
		Collection.init(measureSet, typeLengthMap);
		return measureSet;
	}

	/* GETTER METHODS */
	public Long getLong(MeasureSet measureSet) {
		// Each getter chooses the list for its type and reads at the measure's index, which is 0
		// for any type its functions use and null otherwise.
		return measureSet.lLong.get(measureIndexMap.get(this.ordinal()).get(ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet measureSet) {
		return measureSet.llLong.get(measureIndexMap.get(this.ordinal()).get(ListListLong));
	}

	public Double getDouble(MeasureSet measureSet) {
		return measureSet.lDouble.get(measureIndexMap.get(this.ordinal()).get(ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet measureSet) {
		return measureSet.llDouble.get(measureIndexMap.get(this.ordinal()).get(ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet measureSet) {
		return measureSet.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet measureSet) {
		return measureSet.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet measureSet) {
		return measureSet.lString.get(measureIndexMap.get(this.ordinal()).get(ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet measureSet) {
		return measureSet.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet measureSet) {
		return measureSet.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(ListListCISByteBuffer));
	}

	/* SETTER METHODS */
	public void setLong(MeasureSet measureSet, long value) {
		// Each setter uses the same index as its matching getter, so a value written here is what
		// getLong returns from the same set.
		measureSet.lLong.set(measureIndexMap.get(this.ordinal()).get(ListLong), value);
	}

	public void setLong(MeasureSet measureSet, Long value) {
		measureSet.lLong.set(measureIndexMap.get(this.ordinal()).get(ListLong), value);
	}

	public void setListLong(MeasureSet measureSet, ArrayList<Long> value) {
		// List-valued measures use the ListList types, whose slots are numbered apart from the
		// single-value ListLong slots.
		measureSet.llLong.set(measureIndexMap.get(this.ordinal()).get(ListListLong), value);
	}

	public void setDouble(MeasureSet measureSet, Double value) {
		measureSet.lDouble.set(measureIndexMap.get(this.ordinal()).get(ListDouble), value);
	}

	public void setListDouble(MeasureSet measureSet, ArrayList<Double> value) {
		measureSet.llDouble.set(measureIndexMap.get(this.ordinal()).get(ListListDouble), value);
	}

	public void setPCSAByteBuffer(MeasureSet measureSet, ByteBuffer value) {
		measureSet.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListPCSAByteBuffer), value);
	}

	public void setListPCSAByteBuffer(MeasureSet measureSet, ArrayList<ByteBuffer> value) {
		measureSet.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListListPCSAByteBuffer), value);
	}

	public void setString(MeasureSet measureSet, String value) {
		measureSet.lString.set(measureIndexMap.get(this.ordinal()).get(ListString), value);
	}

	public void setCISByteBuffer(MeasureSet measureSet, ByteBuffer value) {
		measureSet.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListCISByteBuffer), value);
	}

	public void setListCISByteBuffer(MeasureSet measureSet, ArrayList<ByteBuffer> value) {
		// The CIS list slot is found the same way, from this measure's entry in measureIndexMap.
		measureSet.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListListCISByteBuffer), value);
	}

}
