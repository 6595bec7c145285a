/*
 * Holds cube measures, each built with a combiner and a reducer Function taken from
 * FunctionGetInterface suppliers, plus an optional name-id source. At class initialization a
 * static block joins the type lists of each measure's two functions and gives the measure one slot
 * index per DataType, counting slots per type across all measures. newMeasureSet hands those
 * counts to Collection.init to build an empty MeasureSet. The typed getters and setters then read
 * or write this measure's slot in the matching per-type list of a MeasureSet. Java finishes class
 * initialization before any of these calls runs, so the index maps are always complete when they
 * are read.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_TT_DEV_FLOWSMeasure implements MeasureInterface {

	;
	
	/**
	 * Taken once, in the constructor, from the supplier passed in. The static block calls
	 * getTypeList on both functions, so neither may be null.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	String nameIdSource;

	TOP_TT_DEV_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	TOP_TT_DEV_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the shared map itself, so a change made through it alters the slots used by
		// every accessor of this measure.
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType dataType) {
		// Returns null when neither of this measure's functions lists dataType.
		return measureIndexMap.get(this.ordinal()).get(dataType);
	}

	/**
	 * Total slots per type across all measures. Every DataType starts at zero, so a type that no
	 * function uses keeps a length of zero.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its slot index for each type. Enum constructors may not touch
	 * non-constant static fields, so this map is filled in the static block after the constants
	 * exist.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	
			
	// Gives every measure its own slot in each per-type list used by its combiner and reducer
	static {
		// Static initializers run in textual order, so both maps above already exist here. Moving
		// this block above their declarations would dereference null.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for(TOP_TT_DEV_FLOWSMeasure m : TOP_TT_DEV_FLOWSMeasure.values()) {
			// The union means a type used by both combiner and reducer gets one slot, not two. For
			// example, combiner [ListLong] and reducer [ListLong, ListDouble] give {ListLong,
			// ListDouble}.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class); 
			// Each type has its own counter, so the set's iteration order changes no index. The
			// second measure that uses ListLong gets index 1, and the ListLong count becomes 2.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		// Passes the per-type counts from the static block. Any measure set built here lines up
		// with the indexes those counts came from.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		// Uses this measure's ListLong index. If its functions list no ListLong, that index is
		// null, so call a getter or setter only for a type the measure's functions use.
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
	
	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet c, long data){
			c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * This boxed overload can store null. A primitive long argument binds to the overload above
	 * instead.
	 */
	public void setLong(MeasureSet c, Long data){
			c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data){
			c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data){
			c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data){
			c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer bytebuffer){
			c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), bytebuffer);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
			c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String str){
			c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), str);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer bytebuffer){
			c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), bytebuffer);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
			c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
