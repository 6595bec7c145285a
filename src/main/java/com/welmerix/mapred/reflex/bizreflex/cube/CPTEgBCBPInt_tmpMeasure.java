/*
 * Gives each of seven measures of the temporary cube a slot in a MeasureSet for every data type
 * its combiner or reducer function needs, and exposes typed getters and setters on those slots.
 * The static block merges the type lists of each measure's two functions, numbers each type with a
 * counter kept per type across measures, and records the result by ordinal, while typeLengthMap
 * collects the totals. newMeasureSet builds a set sized from those totals, and each accessor
 * resolves its slot through measureIndexMap before reading or writing the list for its type. Slots
 * follow declaration order, so CPT_TTS_B, declared last, takes the highest index of each type it
 * uses.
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

public enum CPTEgBCBPInt_tmpMeasure implements MeasureInterface{

	/**
	 * Each constant uses CONCURRENT_FUNC_REDUCER for both stages, so combiner and reducer expose
	 * the same type list.
	 */
	CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);
	
	/**
	 * The constructor sets this once, and the static block queries its type list to decide which
	 * slots the measure occupies.
	 */
	Function combinerFunction; 
	Function reducerFunction;
	String nameIdSource;

	CPTEgBCBPInt_tmpMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}
	
	CPTEgBCBPInt_tmpMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource ) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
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
	 * Slot totals per data type across all measures; every type starts at 0 before the static
	 * block counts.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Indexed by ordinal; each entry tells which position the measure holds in each type's list
	 * within a MeasureSet.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTEgBCBPInt_tmpMeasure m : CPTEgBCBPInt_tmpMeasure.values()) {
			// The set merges the two type lists, so a type named by both functions gets one slot.
			// Because counters are kept per type, the HashSet's iteration order leaves the indexes
			// unchanged.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// For example, if CONCURRENT_FUNC_REDUCER listed ListLong and ListString,
				// CPT_Loc_BB would take index 0 in both lists, CPT_TTS_B would take 6, and both
				// totals would end at 7.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands out the stored map rather than a copy, so editing it changes the slots that later
		// accessor calls use.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		// Returns null when the measure's functions do not use type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	//regular getters
	
	public static MeasureSet newMeasureSet() {
		// Passing typeLengthMap makes room for a slot of each type for every measure at once.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	
	public Long getLong(MeasureSet c) {
		// The EnumMap lookup yields null when the measure's functions do not list ListLong. Every
		// getter and setter here depends on the same lookup for its own type, so each works only
		// for types the measure's functions use.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	
	

	//regular setters
	
	public void setLong(MeasureSet c, long data) {
		// Same slot as getLong and the Long overload, so either overload can follow a getLong on
		// this measure.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
