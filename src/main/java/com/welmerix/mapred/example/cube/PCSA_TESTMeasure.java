/*
 * Declares the measures of the PCSA_TEST cube, each pairing a combiner Function and a reducer
 * Function taken from FunctionGetInterface values. A static block runs at class load and gives
 * each measure a slot for every DataType its two functions use. It keeps these slots per ordinal
 * in measureIndexMap and the per-type totals in typeLengthMap. newMeasureSet hands those totals to
 * Collection.init. Each typed get or set method looks up this measure's slot for one DataType and
 * reads or writes that position in the matching list of the given MeasureSet.
 */
package com.welmerix.mapred.example.cube;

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
 * Contains all {@link Measure} seen by Hadoop.
 */

public enum PCSA_TESTMeasure implements MeasureInterface{

	/**
	 * Both functions are resolved through the common package's FunctionName, so this measure gets
	 * one slot for each distinct type that their type lists name.
	 */
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA)
	;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a DataType used by that measure's functions to its
	 * position in the MeasureSet list of that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	static {
		
		typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();
		for(DataType d : DataType.values()) {
			
			typeLengthMap.put(d, 0);
		}
		
		for(PCSA_TESTMeasure m : PCSA_TESTMeasure.values()) {
			
			// Merging into a set means a type used by both the combiner and the reducer takes one
			// slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());			
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
			// HashSet order varies, but each type keeps its own counter, so indices depend only on
			// measure order: two measures both using ListLong would get 0 and 1, leaving the total
			// at 2.
			for(DataType d : typeSet) {
				
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);				
				indexMap.put(d, i);
			}
			
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	PCSA_TESTMeasure (FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	PCSA_TESTMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null when this measure's functions use no value of type d.
	 */
	public Integer getIndex(DataType d) {
		
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * No cube id is set here, unlike the dimension sets.
	 */
	public static MeasureSet newMeasureSet() {
				
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each accessor pairs its list with one DataType, such as lLong with ListLong or llLong with
	 * ListListLong, and uses this measure's slot for that type as the position.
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
	
	    
    public java.nio.ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public java.util.ArrayList<java.nio.ByteBuffer> getListPCSAByteBuffer (MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public java.nio.ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public java.util.ArrayList<java.nio.ByteBuffer> getListCISByteBuffer (MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	
	public void setLong(MeasureSet c, long data) {		
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Writes the same slot as the primitive overload above.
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
	
    
    public void setPCSAByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer (MeasureSet c, java.util.ArrayList<java.nio.ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer (MeasureSet c, java.util.ArrayList<java.nio.ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
    
    
}
