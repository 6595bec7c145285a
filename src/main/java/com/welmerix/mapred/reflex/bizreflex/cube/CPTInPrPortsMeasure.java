/*
 * Defines the single measure of a cube, pairing its combiner and reducer functions, and fixes
 * where its values sit in a MeasureSet. The static block collects the types those functions list,
 * gives the measure a slot in each such type's list and totals the slots per type. newMeasureSet
 * builds sets from the totals, and the typed getters and setters find the slot from ordinal and
 * DataType before touching the list.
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

public enum CPTInPrPortsMeasure implements MeasureInterface {

	/**
	 * The only constant, so it takes slot 0 in every type its functions list; each of those types
	 * totals 1, and all others stay at 0.
	 */
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Used by the constant, leaving nameIdSource null; only the three-argument form sets it.
	 */
	CPTInPrPortsMeasure(FunctionGetInterface cf , FunctionGetInterface rf)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
		
	
	CPTInPrPortsMeasure(FunctionGetInterface cf , FunctionGetInterface rf , String source)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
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
	
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, here only 0; filled once in the static block and read by every getter and
	 * setter.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>(); 
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		
		// give each measure its own slot in every data type list its functions use
		for(CPTInPrPortsMeasure m : CPTInPrPortsMeasure.values())
		{
			// Types both functions list are merged so the measure never takes two slots in one
			// list.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// Each type's counter is separate, so the order the HashSet yields types in does
				// not affect the slots handed out.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d , i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d)
	{
		// Null for any type the measure's functions don't list; getDataTypeIndexMap returns the
		// whole map for the same ordinal.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet()
	{
		// Each call gives a new set, laid out by Collection.init from the slot totals counted
		// above.
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}


	@Override
	public Long getLong(MeasureSet c) {
		// The lookup runs from ordinal to type to list position; with one measure the position is
		// 0 whenever the type is listed.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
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
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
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
		// Both setLong overloads write the same ListLong slot; this one takes a primitive, the
		// next a boxed Long.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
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
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
		
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
		
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
		
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
		
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		// Like the other setters, overwrites only this measure's entry in the chosen type's list.
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
		
	}
}
