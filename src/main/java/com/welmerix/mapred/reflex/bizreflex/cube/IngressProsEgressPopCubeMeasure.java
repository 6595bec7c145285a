/*
 * Defines the measures of one cube and maps each measure onto positions inside a shared
 * MeasureSet. Each constant resolves a combiner and a reducer Function when the enum loads. The
 * static block then merges the data types those two functions use and gives the measure one slot
 * per type. Slots are numbered in declaration order, and typeLengthMap ends up holding how many
 * slots of each type a set needs. newMeasureSet sizes a set from those counts, and the typed
 * getters and setters read or write a measure's own slot in that set.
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

public enum IngressProsEgressPopCubeMeasure implements MeasureInterface{

	/**
	 * Every constant uses the two-argument constructor, so nameIdSource stays null for all of them
	 * and getNameIdSource returns null. Slot numbers follow this declaration order, so inserting
	 * or reordering constants shifts the index each measure gets.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER), Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Each function is looked up once, when the constant is built, and then shared by every use of
	 * that measure.
	 */
	IngressProsEgressPopCubeMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	IngressProsEgressPopCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Holds the total number of slots of each data type over all measures once the static block
	 * has run, and newMeasureSet builds every set from these counts.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * Keyed by a measure's ordinal, and each value maps a data type to that measure's slot index
	 * within the list for that type.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	
	static {
		// Every type must start at zero because the loop below unboxes the stored count into an
		// int, and a missing entry would throw instead of yielding 0.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(IngressProsEgressPopCubeMeasure m :  IngressProsEgressPopCubeMeasure.values())
		{
			// A set is used so that a type needed by both the combiner and the reducer gets one
			// slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// The current count becomes this measure's index, and the count then goes up by one.
			// For example, if two measures both use ListLong, they get indices 0 and 1 in ordinal
			// order and the ListLong count ends at 2.
			for(DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i); 
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Returns the stored map itself, so a caller that changes it changes the index lookups for
	 * every later call on this measure.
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
	 * The index lookup gives null when neither of this measure's functions uses the requested
	 * type, so each typed getter or setter only applies to types this measure has a slot for.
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
		return c.lpcsaByteBuffer.get(IngressProsEgressPopCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(IngressProsEgressPopCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(IngressProsEgressPopCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(IngressProsEgressPopCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}	
	
	/**
	 * Overwrites an existing position and does not add one, so the set must already be sized, for
	 * example by newMeasureSet.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Boxed overload that writes the same slot as the primitive one.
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
		c.lpcsaByteBuffer.set(IngressProsEgressPopCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c , ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(IngressProsEgressPopCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(IngressProsEgressPopCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c , ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(IngressProsEgressPopCubeMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
