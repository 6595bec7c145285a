/*
 * Describes the cube's measures as enum constants, each pairing a combiner function with a reducer
 * function taken from FunctionName. After the constants exist, the static block gathers the data
 * types that each measure's two functions use. It gives the measure one slot per type and counts
 * how many slots each type needs across all measures. newMeasureSet passes those counts to
 * Collection.init. Every typed getter and setter then looks up this measure's slot through
 * measureIndexMap by ordinal before touching the matching list in the MeasureSet.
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

public enum AT_COutgoingMeasure implements MeasureInterface {
	
	/**
	 * TTS_B is the only measure, so every type it uses gets slot 0 and each per-type count ends at
	 * 0 or 1.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
	
	/**
	 * Both functions are resolved once in the constructor from their FunctionName arguments, so
	 * the static block can ask each one for its type list.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, each entry maps the data types of one measure to its slot within that
	 * type's list in a MeasureSet.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
		
	/**
	 * TTS_B is built with this constructor, which leaves nameIdSource null.
	 */
	AT_COutgoingMeasure(FunctionGetInterface cFuncObj,FunctionGetInterface rFuncObj) {
		this.combinerFunction = cFuncObj.getFunction();
		this.reducerFunction = rFuncObj.getFunction();
	}
	
	AT_COutgoingMeasure(FunctionGetInterface cFuncObj,FunctionGetInterface rFuncObj,String nameIdSource) {
		this.combinerFunction = cFuncObj.getFunction();
		this.reducerFunction = rFuncObj.getFunction();
		this.nameIdSource = nameIdSource;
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
		return this.nameIdSource;
	}

	static{
		// Both maps are built here because enum constructors cannot use the class's static fields;
		// the constants already exist when this block runs.
		typeLengthMap = new EnumMap <DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap <Integer,EnumMap<DataType,Integer>>();
		for(DataType d:DataType.values()){
			typeLengthMap.put(d,0);
		}
		for(AT_COutgoingMeasure m:values()){
			// The set merges the two type lists, so a type that both functions list, or that one
			// function lists twice, takes just one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap <DataType,Integer>(DataType.class);
			// HashSet order does not change the result, because each type has its own counter, so
			// a measure's index for a type depends only on how many earlier measures used that
			// type. For example, if two measures both list ListLong, the first gets index 0, the
			// second gets 1, and the count ends at 2.
			for(DataType d:typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// The map returned is the one built for this constant's ordinal in the static block.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		// Returns null when neither function of this measure lists the type, because EnumMap.get
		// yields null for an absent key.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	 
	/**
	 * Each call gives a new set sized from the per-type counts; unlike newDimensionSet, no id is
	 * assigned here.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet c = new MeasureSet();
		Collection.init(c, typeLengthMap);
		return c;
	}
	
	@Override
	public Long getLong(MeasureSet c) {
		// Every getter follows this pattern: this measure's index for the getter's own type picks
		// the element of the matching list, so a getter fits only measures whose functions list
		// that type.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	@Override
	public void setLong(MeasureSet c, long elem) {
		// The setters mirror the getters, writing into this measure's slot in the list for the
		// setter's type.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), elem);
	}

	@Override
	public void setLong(MeasureSet c, Long elem) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), elem);
	}
	
	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> elem) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), elem);
	}

	@Override
	public void setDouble(MeasureSet c, Double elem) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), elem);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> elem) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), elem);
	}
	
	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer elem) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), elem);
	}
	
	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> elem) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), elem);
	} 
	
	@Override
	public void setString(MeasureSet c, String elem) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), elem);
	}
	
	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer elem) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), elem);
	} 
	
	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> elem) {
		// Like every other setter, it touches only this measure's ListListCISByteBuffer slot and
		// leaves the other measures' slots alone.
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), elem);
	} 
	
}
