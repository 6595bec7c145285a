/*
 * Defines the six measures of one cube, each pairing a combiner function with a reducer function,
 * and lays out where each measure's values live inside a shared MeasureSet. At class load the
 * static block merges the data types both functions report, gives the measure one slot per
 * distinct type and counts how many slots each type needs. newMeasureSet passes those counts to
 * Collection.init. Every typed accessor finds the measure's index for the requested type through
 * measureIndexMap, keyed by ordinal, before it reads or writes that list. Declaration order
 * therefore fixes slot positions, so reordering the constants moves where values are stored.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum APN_SUBCR_APPMeasure implements MeasureInterface {
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG)  	,
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG)   ,
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG)  	,
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG)   ,
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG) ,
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER) ;

	/**
	 * Both are resolved once per constant from the FunctionName passed in. The static block reads
	 * their type lists to decide which slots the measure needs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant here uses the three-argument constructor, so this stays null for all six.
	 */
	String nameIdSource;
	
	APN_SUBCR_APPMeasure( FunctionGetInterface cfi,  FunctionGetInterface rfi) {
		this.combinerFunction = cfi.getFunction();
		this.reducerFunction = rfi.getFunction();
	}

	APN_SUBCR_APPMeasure( FunctionGetInterface cfi,  FunctionGetInterface rfi, String nameIdSource) {
		this.combinerFunction = cfi.getFunction();
		this.reducerFunction = rfi.getFunction();
		this.nameIdSource = nameIdSource;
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
	 * Declared after the constants, so it is created only once they exist; constructors must not
	 * touch it or measureIndexMap, which are still null at that point.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	
	/**
	 * Keyed by ordinal rather than by the constant. Each entry maps only the types that measure's
	 * two functions use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for (DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		APN_SUBCR_APPMeasure[] measures = APN_SUBCR_APPMeasure.values();
		for(APN_SUBCR_APPMeasure m : measures){
			// The set merges the two type lists, so a type reported by both functions gets one
			// shared slot instead of two. HashSet iteration order does not change the result,
			// because each type draws from its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// Example: if DOWN_BYTES and UP_BYTES each need only ListLong, they receive
				// ListLong indexes 0 and 1 and the ListLong count becomes 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike newDimensionSet, no cube id is set here; only the per-type slot counts are applied.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter and setter assumes this measure uses the requested type. If it does not, the
	 * inner map lookup returns null instead of an index.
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

	/**
	 * Writes the same slot as the primitive overload but passes the reference as given, so a null
	 * Long can be stored.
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
