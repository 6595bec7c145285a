/*
 * Declares the measures of the router cube and tells each one which slots it owns in a shared
 * MeasureSet. The static block runs once, after the constants exist. For each measure it merges
 * the type lists of the combiner and reducer functions and gives every type a running slot number.
 * The per-type totals lay out new sets, and the per-measure numbers drive every accessor. Callers
 * create a set with newMeasureSet, then read or write a measure through the getter or setter for a
 * type its functions use.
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

public enum SnmpRouterCubeMeasure implements MeasureInterface {
	
	/**
	 * This is the only measure, and both of its roles take MAX_LONG. Any type the two function
	 * lists share is therefore counted once by the HashSet in the static block.
	 */
	IsSeen(FunctionName.MAX_LONG, FunctionName.MAX_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds the number of slots each DataType needs across all measures. Every type starts at zero
	 * and is bumped once for each measure that uses it.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Keyed by measure ordinal. Each value maps a DataType to that measure's position within the
	 * type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {			
		
		// The maps are filled here rather than in the constructor because an enum constructor
		// cannot touch these static fields. They are only set up after every constant has been
		// built.
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		for(SnmpRouterCubeMeasure m : SnmpRouterCubeMeasure.values()){
			// Merging both lists into a set gives a measure one slot per type, even when the
			// combiner and the reducer both use that type.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			for(DataType d : typeSet){
				// Worked example: if IsSeen's functions listed only ListLong, i reads 0, so IsSeen
				// gets ListLong index 0 and the ListLong count becomes 1. A second measure using
				// ListLong would then get index 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * nameIdSource stays null with this constructor.
	 */
	SnmpRouterCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	SnmpRouterCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
		
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}
	public Function getReducerFunction() {
		return this.reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Returns the stored map itself, not a copy, so a caller's edits reach every later lookup for
	 * this measure.
	 */
	public EnumMap<DataType,Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null for any type that neither function lists.
	 */
	public Integer getIndex( DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Passes the per-type counts from the static block to Collection.init. Each accessor then
	 * addresses the slot this measure was given within those counts.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter and setter below follows one pattern: fetch this measure's index for the list
	 * type, then read or write that position in the matching list of the set. The index is null
	 * when the measure's functions do not list that type.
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
	
	/**
	 * Writes the same slot as the boxed overload below.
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

	public void setListCISByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);		
	}
}
