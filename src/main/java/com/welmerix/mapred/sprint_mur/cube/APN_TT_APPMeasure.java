/*
 * Defines the seven values aggregated for each APN_TT_APP key, pairing a combiner Function with a
 * reducer Function, and lays out where each value lives in a MeasureSet. At class load the static
 * block takes the union of the DataTypes each measure's two functions list, numbers those slots
 * per type across the measures in declaration order, and stores each measure's map under its
 * ordinal. typeLengthMap keeps the running totals that newMeasureSet uses to size a fresh set. The
 * typed getters and setters resolve a measure's slot through its ordinal's map and then touch the
 * matching list of the set.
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
 * <code>APN_TT_APPMeasure</code>
 * 
 * Enumeration for Measure for APN_TT_APP Cube
 * 
 */
public enum APN_TT_APPMeasure implements MeasureInterface {

	/**
	 * Every constant here uses the two-argument constructor, so getNameIdSource returns null for
	 * all of them.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, 		FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, 		FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG,		FunctionName.SUM_LONG),
	FLOW_DURATION(FunctionName.SUM_LONG,	FunctionName.SUM_LONG),
	PEAK_FLOW_DUR(FunctionName.MAX_LONG,	FunctionName.MAX_LONG),
	/**
	 * Both stages use PCSA, so this measure's slots sit in whichever lists that function's type
	 * list names.
	 */
	SUBCR_COUNT(FunctionName.PCSA,			FunctionName.PCSA), 
	/**
	 * The only measure whose combiner and reducer functions differ, so it gets slots for the union
	 * of the types both functions need.
	 */
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER,	FunctionName.CONCURRENT_FUNC_REDUCER),
	;
	
	Function combinerFunction, reducerFunction;
	String nameIdSource;

	APN_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		// The functions are looked up once, during construction, and are then returned by the
		// getters on every call.
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	APN_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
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
	 * Keyed by ordinal and filled only in the static block, so a change in constant order changes
	 * every later key's map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {

		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(APN_TT_APPMeasure m : APN_TT_APPMeasure.values())
		{
			// Types listed by both functions collapse to one entry, so the combiner and reducer of
			// a measure share each slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The iteration order of the HashSet is irrelevant, because each type keeps its own
			// counter and appears at most once per measure. For example, if SUM_LONG listed only
			// ListLong, DOWN_BYTES through FLOW_DURATION would take ListLong positions 0 to 3.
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
	 * No cube id is assigned here, unlike newDimensionSet; only the per-type list sizes are set
	 * up.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * The getters and setters below share one lookup. When the measure never listed the requested
	 * type, the inner map returns null.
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

	/**
	 * Like the other setters, this replaces the element at the measure's position and relies on
	 * the set having been sized by newMeasureSet.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}



}
