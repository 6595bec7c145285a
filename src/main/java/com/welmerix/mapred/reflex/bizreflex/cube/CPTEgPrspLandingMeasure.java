/*
 * Describes the eight measures of the CPTEgPrspLanding cube and places their values in a
 * MeasureSet. Each measure holds a combiner Function and a reducer Function. When the class loads,
 * the static block collects the data types those functions use and gives the measure one slot for
 * each type, numbering each type's slots in declaration order. newMeasureSet creates a set from
 * the resulting per-type counts, and the typed getters and setters read or write a measure's value
 * at its slot, so they expect a set made by newMeasureSet.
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

public enum CPTEgPrspLandingMeasure implements MeasureInterface{
	 
	/**
	 * Every measure passes CONCURRENT_FUNC_REDUCER for both roles, and the constructor resolves
	 * each of them to a Function through getFunction.
	 */
	CPT_Loc_BB(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER), 
	CPT_Reg_BB(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER), 
	CPT_Con_BB(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER), 
	CPT_XAt_BB(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER), 
	CPT_XPa_BB(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER), 
	CPT_XOt_BB(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER),
	CPT_Buffer2(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER),
	CPT_TTS_B(CONCURRENT_FUNC_REDUCER, CONCURRENT_FUNC_REDUCER);
	Function	combinerFunction;
	Function	reducerFunction;
	String	nameIdSource;
	/**
	 * Total slots for each data type over all measures; a type that none of the functions use
	 * stays at 0.
	 */
	static EnumMap<DataType, Integer>	typeLengthMap;
	// computing list lengths of all the datatypes, and storing the starting index of each dataType
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		// This block comes after the constants, which the enum has already built, so
		// getCombinerFunction and getReducerFunction return the functions that the constructor
		// set.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTEgPrspLandingMeasure m : CPTEgPrspLandingMeasure.values()) {
			// Merging both type lists into one set gives a measure only one slot for a type, even
			// when the combiner and the reducer both use that type.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The iteration order of typeSet does not affect the result, because each type keeps
			// its own counter. For example, if the functions listed only ListLong and ListString,
			// CPT_Loc_BB would get index 0 in both lists and CPT_TTS_B would get index 7, which
			// leaves both counts at 8.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// The map is keyed by ordinal, so each instance method can find its own measure's
			// index map.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/* CONSTRUCTOR */
	private CPTEgPrspLandingMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		// Resolves the function names to Function objects once, when the constant is created.
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}

	private CPTEgPrspLandingMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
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
		// Returns this measure's map from data type to slot index, as built in the static block.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType datatype) {
		// Returns null for a type that neither the combiner nor the reducer lists.
		return measureIndexMap.get(this.ordinal()).get(datatype);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet measureSet = new MeasureSet();
		// Passes the per-type slot totals over all measures to Collection.init, so the set has
		// room for every measure's slots.
		Collection.init(measureSet, typeLengthMap);
		return measureSet;
	}

	/* GETTER METHODS */
	public Long getLong(MeasureSet measureSet) {
		// Each getter chooses the list for its type and reads at this measure's index for that
		// type. The index is null when the measure's functions do not use that type.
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
		// The String slot comes from the ListString count, like the other types.
		measureSet.lString.set(measureIndexMap.get(this.ordinal()).get(ListString), value);
	}

	public void setCISByteBuffer(MeasureSet measureSet, ByteBuffer value) {
		measureSet.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListCISByteBuffer), value);
	}

	public void setListCISByteBuffer(MeasureSet measureSet, ArrayList<ByteBuffer> value) {
		measureSet.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(ListListCISByteBuffer), value);
	}

}
