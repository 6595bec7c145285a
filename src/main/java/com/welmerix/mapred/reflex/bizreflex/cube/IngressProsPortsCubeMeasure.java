/*
 * Defines the two measures of the IngressProsPortsCube and the slots they take in a MeasureSet.
 * Each constant resolves its combiner and reducer Function when it is built. The static block then
 * assigns the measure one index per distinct data type those functions use, counting up per type
 * in ordinal order, and the totals feed newMeasureSet. The typed accessors look up the calling
 * measure's index for a type and read or write that position in the matching list of the set.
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

public enum IngressProsPortsCubeMeasure implements MeasureInterface{

	/**
	 * TTS_B, with ordinal 0, gets its slots before Buffer, with ordinal 1. Both use the
	 * two-argument constructor, so nameIdSource is null for each.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Resolves each function name into its Function a single time, so later calls return the same
	 * objects.
	 */
	IngressProsPortsCubeMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	IngressProsPortsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Per-type slot totals across both measures, which newMeasureSet passes to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Maps an ordinal to that measure's type-to-index map, and holds entries only for types the
	 * measure's functions use.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

	static {
		// Zero-filling first keeps the unboxing read in the loop from failing on a type that no
		// measure has reached yet.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(IngressProsPortsCubeMeasure m :  IngressProsPortsCubeMeasure.values())
		{
			// The reducer's types are merged into the combiner's in a set, so a shared type takes
			// one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// The measure takes the current count as its index and raises it by one. If both
				// measures used the same type, TTS_B would get 0, Buffer would get 1, and the
				// total would be 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i); 
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Hands out the stored map, not a copy.
	 */
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each accessor resolves the index through this measure's map, and a type absent from its
	 * functions gives a null index, so call only the accessors for types this measure uses.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(IngressProsPortsCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(IngressProsPortsCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(IngressProsPortsCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(IngressProsPortsCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}	

	/**
	 * Replaces the value at an existing position, so the set has to come from newMeasureSet or be
	 * sized the same way.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * Same slot as the primitive overload, taking a boxed value.
	 */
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
		c.lpcsaByteBuffer.set(IngressProsPortsCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c , ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(IngressProsPortsCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(IngressProsPortsCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c , ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(IngressProsPortsCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
