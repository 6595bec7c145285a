/*
 * Defines the three measures of the APN_RNC_WNG cube, each pairing a combiner function with a
 * reducer function, and maps their values onto typed lists inside a MeasureSet. The static block
 * collects every DataType that either function of a measure uses, gives the measure one slot per
 * such type and counts slots per type. newMeasureSet prepares a fresh set from those counts. The
 * typed get/set accessors then find a measure's slot by looking up its ordinal in measureIndexMap.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum APN_RNC_WNGMeasure implements MeasureInterface{
	/**
	 * SESSION_COUNT and SESSION_DUR combine and reduce with the same SUM_LONG function;
	 * CONC_SESSION uses separate combiner and reducer functions.
	 */
	SESSION_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG ),//sum
	SESSION_DUR(FunctionName.SUM_LONG,FunctionName.SUM_LONG ),//sum    
	CONC_SESSION(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER ),
	;

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	/**
	 * Null for every constant here, since all three use the two-argument constructor.
	 */
	public String getNameIdSource(){
		return nameIdSource;
	}

	/**
	 * The functions are resolved once, when the constant is created. The static block reads their
	 * type lists, and enum initialization order guarantees the constants exist before it runs.
	 */
	private APN_RNC_WNGMeasure(FunctionGetInterface c, FunctionGetInterface r){
		this.combinerFunction=c.getFunction();
		this.reducerFunction=r.getFunction();
	}

	private APN_RNC_WNGMeasure(FunctionGetInterface c, FunctionGetInterface r, String name) {
		this.combinerFunction=c.getFunction();
		this.reducerFunction = r.getFunction();
		nameIdSource = name;
	}

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Keyed by ordinal; each value maps a type to that measure's slot and has no entry for types
	 * the measure's functions do not use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// give each measure its slot in the list of every data type its functions use
		for (APN_RNC_WNGMeasure m : APN_RNC_WNGMeasure.values()) {
			// The set merges both type lists, so a type used by both the combiner and the reducer
			// gets only one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// Worked case: if one measure's functions use {ListLong} and the next uses
				// {ListLong, ListListLong}, ListLong slots go 0 then 1 and ListListLong gets 0,
				// leaving counts of 2 and 1. HashSet order does not matter, since each type has
				// its own counter.
				int len = typeLengthMap.get(d);
				typeLengthMap.put(d, len + 1);
				typeIndexMap.put(d, len);
			}
			measureIndexMap.put(m.ordinal(), typeIndexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	@Override
	public Integer getIndex(DataType key) {
		return measureIndexMap.get(ordinal()).get(key);
	}

	/**
	 * Unlike newDimensionSet, this assigns no id; the set only receives the per-type counts.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet c = new MeasureSet();
		Collection.init(c, typeLengthMap);
		return c;
	}


	/**
	 * Each accessor below needs this measure to use the named type; otherwise the index lookup
	 * returns null and there is no slot.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(
				DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListCISByteBuffer));
	}

	/**
	 * Both setLong overloads write the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),
				data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),
				data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(
				measureIndexMap.get(ordinal()).get(DataType.ListListDouble),
				data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(
				measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),
				data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),
				data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(
				measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),
				data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}

}
