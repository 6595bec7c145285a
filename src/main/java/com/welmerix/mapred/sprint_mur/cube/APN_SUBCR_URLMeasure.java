/*
 * Defines the six values aggregated for each APN_SUBCR_URL key, each with one Function for the
 * combiner stage and one for the reducer stage, and lays out where each value lives in a
 * MeasureSet. The static block gathers the DataTypes that both functions of a measure need and
 * gives each of them a position in that type's list. It records the resulting map under the
 * measure's ordinal, and typeLengthMap ends up holding the total number of slots per type.
 * newMeasureSet sizes a fresh set from those totals, and the typed getters and setters use the
 * ordinal's map to find a measure's position.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

/**
 * <code>APN_SUBCR_URLMeasure</code>
 * 
 * Enumeration for Measure for APN_SUBCR_URL Cube
 * 
 */
public enum APN_SUBCR_URLMeasure implements MeasureInterface {

	/**
	 * Every constant here uses the two-argument constructor, so getNameIdSource returns null for
	 * all of them.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, 		FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, 		FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG,		FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG,		FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG,		FunctionName.MAX_LONG),
	/**
	 * This is the only measure whose combiner and reducer functions differ, so its slots cover the
	 * union of the types the two functions need.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,	FunctionName.CONCURRENT_FUNC_REDUCER),
	;
	
	Function combinerFunction, reducerFunction;
	String nameIdSource;

	APN_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		// The functions are resolved once, while the constant is built, and are then returned by
		// the getters on every call.
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	APN_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	public Function getCombinerFunction()
	{
		return this.combinerFunction;
	}
	
	public Function getReducerFunction()
	{
		return this.reducerFunction;
	}
	
	public String getNameIdSource()
	{
		return this.nameIdSource;
	}
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal and filled once in the static block, so adding or reordering constants
	 * changes which map each key holds.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {

		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(APN_SUBCR_URLMeasure m : APN_SUBCR_URLMeasure.values())
		{
			// A type listed by both functions lands in the set only once, so both stages of the
			// measure read and write the same slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The order of the HashSet does not affect the result, because each type has its own
			// counter and appears at most once per measure. Positions within a type therefore
			// follow the order of values(). For example, if SUM_LONG listed only ListLong,
			// DOWN_BYTES, UP_BYTES, HIT_COUNT and HIT_DURATION would take ListLong positions 0 to
			// 3.
			for(DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d)
	{
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike newDimensionSet, this sets no cube id; it only prepares the list sizes from
	 * typeLengthMap.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	/**
	 * Every getter and setter below finds its position the same way. If the measure's functions
	 * never listed the requested type, the inner map yields null.
	 */
	public Long getLong(MeasureSet c) {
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
