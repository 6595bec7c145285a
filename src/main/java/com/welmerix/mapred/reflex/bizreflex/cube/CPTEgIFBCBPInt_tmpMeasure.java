/*
 * Lists the seven measures of the CPTEgIFBCBPInt_tmp cube, each built with CONCURRENT_FUNC_REDUCER
 * as both its combiner and its reducer function. Each measure is given slots in a MeasureSet. Once
 * all constants exist, a static block visits the measures in order and merges the data types their
 * two functions report. It then assigns the measure the next slot of each such type and tallies
 * the totals per type. newMeasureSet sizes a set from that tally, and the typed accessors read or
 * write only the slot the calling measure owns for each type.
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

public enum CPTEgIFBCBPInt_tmpMeasure implements MeasureInterface {

	CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER)
    ;


	/**
	 * Obtained from the FunctionName at construction; its type list, merged with the reducer's,
	 * decides which typed slots this measure receives.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Per-type slot totals across all measures. Because it is declared after the constants, it is
	 * null during construction and is populated only in the static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its per-type slot map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for (CPTEgIFBCBPInt_tmpMeasure m : values()) {
			// Merging into a set means a type reported by both functions yields one slot. If both
			// report one type T, CPT_Loc_BB gets slot 0 of T, CPT_TTS_B gets slot 6, and T totals
			// 7.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Iteration order of the HashSet does not matter, because each type has a separate
			// counter; a measure's slot for a type equals the number of earlier measures that use
			// that type.
			for (DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * The functions are fetched here, so each constant stores resolved Function objects; no
	 * constant uses the form that sets nameIdSource, so it is null throughout.
	 */
	CPTEgIFBCBPInt_tmpMeasure (FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	CPTEgIFBCBPInt_tmpMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Gives back the stored map, not a copy, so a caller's changes reach every later lookup for
	 * this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	
	/**
	 * Passes the per-type totals to Collection.init so the new set can hold every measure's slots.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Every getter resolves the slot through ordinal and type, then reads the matching typed list.
	 * A measure has an entry only for types reported by its functions.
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
	 * Setters use the same two-step lookup as the getters and overwrite that slot; this overload
	 * boxes its primitive argument first.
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
