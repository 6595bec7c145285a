/*
 * Gives each of seven measures a slot in a MeasureSet for every data type that its combiner or
 * reducer function uses, and offers typed accessors over those slots. The static block merges each
 * measure's two function type lists, gives each type the next free index for that type, and files
 * the result by ordinal in measureIndexMap, while typeLengthMap accumulates the totals.
 * newMeasureSet prepares a set from those totals, and every getter or setter resolves its slot
 * through measureIndexMap before touching the matching list of the MeasureSet. Slots follow
 * declaration order, so adding or reordering constants moves those of later measures.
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

public enum CPTEgBCBPIntMeasure implements MeasureInterface{

	/**
	 * All seven constants use SUM_LONG as both combiner and reducer, and the constructor resolves
	 * both to Function objects.
	 */
	DOB_TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG);
	
	/**
	 * The static block reads the type lists of both functions to decide which slots this measure
	 * needs.
	 */
	Function combinerFunction; 
	Function reducerFunction;
	String nameIdSource;

	CPTEgBCBPIntMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}
	
	CPTEgBCBPIntMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource ) {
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
	 * Starts at 0 for each data type and, once the static block has run, holds the number of slots
	 * per type across all measures.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each value maps a data type to the measure's index within the MeasureSet
	 * list for that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTEgBCBPIntMeasure m : CPTEgBCBPIntMeasure.values()) {
			// Merging into a set gives a type used by both functions one slot, not two. Each type
			// has its own counter, so the iteration order of the HashSet does not change the
			// resulting indexes.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// For example, if SUM_LONG lists only ListLong, DOB_TTS_B gets index 0, DOB_XOt_B
				// gets 6, and typeLengthMap ends with ListLong at 7.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, so a caller that edits it changes the indexes that this
		// measure's accessors use.
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sized from typeLengthMap, so the new set has a slot of every type for every measure.
		Collection.init(m, typeLengthMap);
		return m;
	}

	
	public Long getLong(MeasureSet c) {
		// If this measure's functions do not list ListLong, the EnumMap lookup returns null
		// instead of an index. Each accessor below likewise works only for a type that the
		// measure's functions use.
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
	
	
	
	
	
	
	
	/**
	 * The setters mirror the getters, and the long and Long overloads target the same ListLong
	 * slot.
	 */
	public void setLong(MeasureSet c, long data) {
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
