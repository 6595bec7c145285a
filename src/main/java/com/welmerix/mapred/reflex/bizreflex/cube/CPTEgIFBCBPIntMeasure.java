/*
 * Lists the seven measures of the CPTEgIFBCBPInt cube, each built with SUM_LONG as both its
 * combiner and its reducer function. Each measure is mapped to slots in a MeasureSet. A static
 * block runs once, after all constants exist. For each measure it merges the data types the two
 * functions report, then gives the measure the next free slot of each of those types while keeping
 * a per-type count. newMeasureSet sizes a fresh set from those counts, and the typed getters and
 * setters then reach only the slot the calling measure owns for that type.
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

public enum CPTEgIFBCBPIntMeasure implements MeasureInterface {

	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	

	/**
	 * Resolved once in the constructor from the FunctionName passed in; the static block reads
	 * both functions' type lists to decide which slots this measure gets.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Total slots per data type across all measures. It is declared after the constants, so it is
	 * still null while constructors run and is filled only by the static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, then by data type, giving the slot a measure owns in that type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for (CPTEgIFBCBPIntMeasure m : values()) {
			// The set merges both lists, so a type reported by both functions takes one slot, not
			// two. If each reports only ListLong, DOB_TTS_B gets slot 0, DOB_XPa_B gets 6, and
			// ListLong counts 7.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order is unspecified, but each type has its own counter, so a measure's slot
			// for a type depends only on how many earlier measures use that type.
			for (DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * getFunction is called here for each role, so each constant keeps Function objects;
	 * nameIdSource is set only by the three-argument form, so it is null for every constant here.
	 */
	CPTEgIFBCBPIntMeasure (FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	CPTEgIFBCBPIntMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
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
	 * Returns the stored map itself, so a caller's edits change every later accessor lookup for
	 * this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	
	/**
	 * Gives Collection.init the per-type totals, so the set has room for every measure's slots.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter finds the slot by ordinal and then by type, and reads it from the matching typed
	 * list of the set. Only types reported by the measure's functions have an entry in its index
	 * map.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * The setters mirror the getters and write the same slot; this overload boxes its primitive
	 * argument.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
