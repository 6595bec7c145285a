/*
 * Defines the measure columns of the TOP_SP_BYTES cube, each holding a combiner Function, a
 * reducer Function and an optional name-id source. When the class loads, a static block takes the
 * union of the DataTypes that each measure's two functions list. It assigns the measure one slot
 * per type and tallies the slots per type. newMeasureSet creates a MeasureSet from that tally, and
 * the typed accessors find a measure's value through its slot for the matching type. The enum
 * declares no constants, so the block assigns nothing and every tally remains zero.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum TOP_SP_BYTESMeasure implements MeasureInterface{

	;

	Function combinerFunction;
	Function reducerFunction;	
	String nameIdSource;

	/**
	 * Both functions are fetched once, when the constant is built, and the same objects are
	 * returned by every later getter call.
	 */
	TOP_SP_BYTESMeasure(FunctionGetInterface cf,FunctionGetInterface rf){

		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	/**
	 * This is the only constructor that records a name-id source; the two-argument form leaves
	 * getNameIdSource returning null.
	 */
	TOP_SP_BYTESMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}

	public Function getCombinerFunction(){
		return combinerFunction;
	}
	public Function getReducerFunction(){
		return reducerFunction;
	}
	public String getNameIdSource() {
		return nameIdSource;
	}
	

	/**
	 * Holds the slot total per DataType summed over all measures; the block below first sets every
	 * type to zero.
	 */
	static EnumMap <DataType,Integer> typeLengthMap = new EnumMap <DataType,Integer>(DataType.class);
	/**
	 * Indexed by ordinal. Each entry maps the DataTypes a measure uses to that measure's slot
	 * index for each type.
	 */
	static HashMap <Integer,EnumMap<DataType,Integer>> measureIndexMap = new HashMap <Integer,EnumMap<DataType,Integer>>();
	static{
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		for(TOP_SP_BYTESMeasure m:TOP_SP_BYTESMeasure.values()){
			// Because the two type lists are merged into a HashSet, a type both functions use
			// counts once. For example, {ListLong} plus {ListLong, ListString} yields one ListLong
			// slot and one ListString slot for this measure.
			HashSet <DataType> typeSet = new HashSet <DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap <DataType,Integer> indexMap = new EnumMap <DataType,Integer>(DataType.class);

			// Set order cannot shift any index, since each type advances its own counter; only the
			// ordinal order of the measures decides the numbers.
			for(DataType d:typeSet){
				
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(),indexMap);
		}
	}
	

	
	/**
	 * Hands out the stored map itself, so a caller's changes affect every later lookup for this
	 * measure.
	 */
	public EnumMap <DataType,Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}	

	/**
	 * Returns null for a type that neither the combiner nor the reducer lists.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * No cube id is assigned here, unlike newDimensionSet; Collection.init receives only the slot
	 * tally per type.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}

	/**
	 * Every getter looks up this measure's slot for its own DataType and reads that position in
	 * the matching list. Calling a getter for a type the measure does not use finds no index.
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
	 * The setters mirror the getters by replacing the value at this measure's slot; both setLong
	 * overloads write the same slot.
	 */
	public void setLong(MeasureSet c,long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	
	public void setLong(MeasureSet c,Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c,ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c,Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}

	public void setListDouble(MeasureSet c,ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}

	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}

	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c,String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}

}
