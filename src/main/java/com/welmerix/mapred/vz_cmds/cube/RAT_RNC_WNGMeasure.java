/*
 * Describes the measures of the RAT_RNC_WNG cube, each pairing a combiner function with a reducer
 * function, and gives every measure slots in a shared MeasureSet. The static block takes the union
 * of the data types the two functions list. It gives the measure one slot per type, numbered in
 * declaration order, and totals how many slots each type needs. The indices are kept in a static
 * map keyed by ordinal. newMeasureSet sizes a new set from the totals, and the typed getters and
 * setters reach a measure's value through its index for the requested type.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum RAT_RNC_WNGMeasure implements MeasureInterface {
	
	// Add measures of this cubename here.
									SESSION_COUNT 				(FunctionName.SUM_LONG, 															FunctionName.SUM_LONG),								
									SESSION_DUR 				(FunctionName.SUM_LONG, 															FunctionName.SUM_LONG),								
									/**
									 * CONC_SESSION uses different combiner and reducer functions,
									 * so its slots cover every type that either of them lists.
									 */
									CONC_SESSION					(FunctionName.CONCURRENT_FUNC_COMBINER,																	FunctionName.CONCURRENT_FUNC_REDUCER),								
	;

	
	/**
	 * Resolved from the FunctionName once, at construction. The static block reads the type lists
	 * of both functions.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for every current constant, since all of them use the two-argument constructor.
	 */
	String nameIdSource;
	
	RAT_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
		
	RAT_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {		
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}
	
	public Function getReducerFunction() {
		return this.reducerFunction;
	}
	
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	
	
	/**
	 * Per data type, how many slots all the measures together need. Collection.init uses it to
	 * size a new MeasureSet.
	 */
	static EnumMap <DataType, Integer> typeLengthMap = new EnumMap <DataType, Integer> (DataType.class); // map from typeName to length of the list for this type
	/**
	 * Keyed by ordinal(), so the slots follow declaration order. Adding or reordering constants
	 * shifts the slots of later measures of the same types.
	 */
	static HashMap <Integer, EnumMap <DataType, Integer>> measureIndexMap = new HashMap <Integer, EnumMap <DataType, Integer>>(); // map from measure ordinal to map of typeName to Index for this type
	
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}		
		
		// A type that appears in both the combiner's and the reducer's list gets only one slot for
		// this measure, because the HashSet drops the duplicate. For example, if SUM_LONG listed
		// only ListLong, SESSION_COUNT would take ListLong index 0 and SESSION_DUR index 1.
		for(RAT_RNC_WNGMeasure m : RAT_RNC_WNGMeasure.values()) {
			
			HashSet <DataType> typeSet = new HashSet <DataType> (m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap <DataType, Integer> indexMap = new EnumMap <DataType, Integer> (DataType.class);
			// The HashSet's iteration order does not change the outcome, because each type keeps
			// its own counter.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}	
	
			
	/**
	 * Returns the stored map itself, not a copy.
	 */
	public EnumMap <DataType, Integer> getDataTypeIndexMap() {		
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Gives null when neither of this measure's functions lists type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike newDimensionSet, this sets no cube id and only sizes the typed lists from
	 * typeLengthMap.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each typed getter looks up this measure's index for one data type and reads that position. A
	 * measure whose functions list no such type has no index for it.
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
	 * The setters mirror the getters and write the given value at this measure's index for the
	 * matching type.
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
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {

		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
		
	}
	
}
