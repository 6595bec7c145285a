/*
 * Defines the measures of the TOP_SUBCR_FLOWS cube and the slots they occupy in a MeasureSet's
 * typed value lists. Each constant resolves its combiner and reducer functions once, at
 * construction. The static block merges the data types of both functions for each measure and
 * gives each type the next free slot of that type. It stores the resulting map under the measure's
 * ordinal and totals the slots per type. newMeasureSet passes the totals to Collection.init, and
 * the typed getters and setters look up the measure's slot in its map before reading or writing
 * the matching list.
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

public enum TOP_SUBCR_FLOWSMeasure implements MeasureInterface {

	/**
	 * The only measure. Its combiner and reducer both come from FunctionName.NOP, so its slots
	 * come from that one type list.
	 */
	BYTES_COUNT(FunctionName.NOP, FunctionName.NOP);
	
	/**
	 * Function objects fetched from the FunctionGetInterface arguments; their type lists decide
	 * which slots the measure takes.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * nameIdSource stays null with this constructor, so getNameIdSource returns null for
	 * BYTES_COUNT.
	 */
	TOP_SUBCR_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	TOP_SUBCR_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameId) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = nameId; 
	}

	public Function getCombinerFunction(){
		return combinerFunction;
	}
	public Function getReducerFunction(){
		return reducerFunction;
	}
	public String getNameIdSource(){
		return this.nameIdSource;
	}

	/**
	 * Slot totals per type over all measures; a type used by both the combiner and the reducer of
	 * one measure counts once.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Keyed by ordinal(); every getter and setter reaches the measure's slots through this map
	 * using this.ordinal().
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
		// Zero every type first so the get below never returns null.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		for(TOP_SUBCR_FLOWSMeasure m : TOP_SUBCR_FLOWSMeasure.values()){
			
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());			//to handle duplicacy of datatypes in combiner and reducer
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// The HashSet's iteration order does not change the result, because each type has its
			// own counter. A measure's slot for d is the number of earlier measures using d, so
			// with BYTES_COUNT alone each slot is 0 and each of its types totals 1.
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Stored for every measure, even with no types, so getDataTypeIndexMap returns a map
			// for each declared constant.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Gives null for a type neither function of the measure uses.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
		
	@SuppressWarnings("deprecation")
	public static MeasureSet newMeasureSet() {
		// Only the slot totals go to Collection.init; no cube id is set on the measure set.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter selects the list for its type and indexes it with the measure's slot for that
	 * type. A type the measure lacks yields a null index.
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
	 * Both setLong overloads write the same slot; this one autoboxes the primitive.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	/**
	 * Setters use the same slot lookup as the matching getters, then set on that type's list.
	 */
	public void setListLong(MeasureSet c, ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
