/*
 * Declares the egress prospect cube's single measure, TTS_B, whose combiner and reducer are both
 * SUM_LONG, and maps its values onto slots in a MeasureSet. The static block takes the union of
 * the data types the two functions declare and gives each of them index 0, since no other measure
 * competes. As a result every used type ends with a total of 1 in typeLengthMap, and
 * measureIndexMap holds one entry under ordinal 0. newMeasureSet builds a set from those totals,
 * and the getters and setters index into the matching per-type list of a set.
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

public enum searchEgressProsCubeMeasure implements MeasureInterface{
	 /**
	  * Built with the two-argument constructor, so nameIdSource is null.
	  */
	 TTS_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG)
	;

	 Function combinerFunction;

	 Function reducerFunction;

	 String nameIdSource;

	 static EnumMap <DataType , Integer> typeLengthMap = 	 new EnumMap<DataType, Integer>(
				DataType.class);

	 /**
	  * Keyed by ordinal(); with one constant, the only key is 0.
	  */
	 static HashMap <Integer , EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();	

	 /**
	  * Slot indices are not assigned here because an enum constructor runs before the static maps
	  * exist and may not read them.
	  */
	 searchEgressProsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		 combinerFunction=cf.getFunction();
		 reducerFunction=rf.getFunction();
	} 


	 searchEgressProsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		 combinerFunction=cf.getFunction();
		 reducerFunction=rf.getFunction();
		 nameIdSource = source;		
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


	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(ordinal());
	}
	
	/**
	 * Returns null for any DataType that TTS_B's combiner and reducer do not declare, and every
	 * typed getter and setter below relies on this same lookup.
	 */
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Being static, this triggers class initialisation if needed, so typeLengthMap is complete
	 * before Collection.init reads it.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}


	
	@Override
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}


	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}


	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	
	/**
	 * Both setLong overloads write the same ListLong slot; the primitive overload boxes its
	 * argument.
	 */
	@Override
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);

	}
	
	// give each measure a slot per data type used by its combiner and reducer functions
	static{
		// Zero for every type keeps the int unboxing below from failing and gives Collection.init
		// a count even for unused types.
		for(DataType d: DataType.values()){
		    typeLengthMap.put(d, 0);
		}
		for(searchEgressProsCubeMeasure m : searchEgressProsCubeMeasure.values()) {
			// The HashSet drops duplicates, so a type listed by both functions still gets a single
			// slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			for (DataType d : typeSet){
				// i is always 0 here because there is one measure and each type appears once in
				// the set; a second measure would get index 1 in any type it shares with TTS_B.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}		
	}
	 

}
