/*
 * Defines measures for the TOP_UA_BYTES cube. Each constant holds a combiner and a reducer
 * Function resolved from suppliers at construction, plus an optional name-id source. During class
 * initialization, each measure receives one slot per DataType that either function needs, numbered
 * in ordinal order, and the running count of slots per type is kept. newMeasureSet gives those
 * counts to Collection.init to create an empty MeasureSet. Each typed accessor then reaches this
 * measure's slot by looking up its ordinal and the matching type.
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

public enum TOP_UA_BYTESMeasure implements MeasureInterface {

	;
	
	/**
	 * The static block reads the type lists of both functions, so the suppliers must not return
	 * null.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Null unless the three-argument constructor supplies it.
	 */
	String nameIdSource;

	TOP_UA_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	TOP_UA_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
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
		// Hands back the stored map rather than a copy, so edits through it affect every later
		// lookup.
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType dataType) {
		// Null when dataType appears in neither function's type list.
		return measureIndexMap.get(this.ordinal()).get(dataType);
	}

	/**
	 * Number of slots per type over all measures. Types that no function lists stay at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so indexes follow declaration order. It is filled after the constants
	 * exist, because enum constructors cannot read these static fields.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	
			
	// Gives every measure its own slot in each per-type list used by its combiner and reducer
	static {
		// This block runs after both map declarations above, in textual order; placed earlier, it
		// would find them still null.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for(TOP_UA_BYTESMeasure m : TOP_UA_BYTESMeasure.values()) {
			// Duplicate types between the two functions collapse here. For example, [ListDouble]
			// plus [ListDouble, ListString] yields two slots, not three.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class); 
			// Counters are per type, so HashSet order does not matter. If the first measure took
			// ListDouble index 0, the next measure that uses ListDouble gets 1.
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
		// Uses the finished counts, which class initialization has already produced by the time
		// this static method runs.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		// If this measure uses no ListLong, the index is null. Call an accessor only for types the
		// measure's functions list.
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
	 * Accepts a boxed value, which may be null. A primitive argument picks the long overload.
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
