/*
 * Defines the nine measures of the INTM_PICO_SUB cube and lays out where each measure's values sit
 * in a MeasureSet. Each measure pairs a combiner function with a reducer function taken from
 * FunctionName. The static block joins the DataTypes of each measure's two functions, hands out
 * per-type slot numbers in declaration order, and records them by ordinal in measureIndexMap.
 * newMeasureSet builds a set from the per-type totals, and the typed getters and setters reach a
 * measure's slot through its ordinal and the requested type.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum INTM_PICO_SUBMeasure implements MeasureInterface{
 	
	/**
	 * Each measure names the same function for combining and reducing: NOP for RR_CELL_ID, RR_LAT
	 * and RR_LONGI, MAX_LONG for RR_COUNTY and the three count measures, and SUM_LONG for the two
	 * tonnage measures. Declaration order fixes the ordinals and therefore the order in which
	 * slots are handed out.
	 */
	RR_CELL_ID(FunctionName.NOP,FunctionName.NOP),RR_COUNTY(FunctionName.MAX_LONG,FunctionName.MAX_LONG),RR_DATA_TONNAGE(FunctionName.SUM_LONG,FunctionName.SUM_LONG),RR_VOICE_TONNAGE(FunctionName.SUM_LONG,FunctionName.SUM_LONG),RR_PICO_SUBS_COUNT(FunctionName.MAX_LONG,FunctionName.MAX_LONG),RR_SUBS_DATA_COUNT(FunctionName.MAX_LONG,FunctionName.MAX_LONG),RR_SUBS_VOICE_COUNT(FunctionName.MAX_LONG,FunctionName.MAX_LONG),RR_LAT(FunctionName.NOP,FunctionName.NOP),RR_LONGI(FunctionName.NOP,FunctionName.NOP);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * FunctionName constants are passed as FunctionGetInterface and resolved to Function objects
	 * once, at constant creation; this constructor leaves nameIdSource null.
	 */
	INTM_PICO_SUBMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction){
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		
	}
	
	INTM_PICO_SUBMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String source){
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = source;
		
	}
	
	@Override
	public Function getCombinerFunction(){
		return combinerFunction;
	}
	
	@Override
	public Function getReducerFunction(){
		return reducerFunction;
	}
	
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Total slots per DataType over all nine measures; a type that no function lists stays at
	 * zero.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * Ordinal-keyed layout that maps each measure's DataTypes to its slot indexes.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>>  measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	static{
		for( DataType type: DataType.values()){
			typeLengthMap.put(type, 0);
			}
		for (INTM_PICO_SUBMeasure measure : INTM_PICO_SUBMeasure.values()){
			
			// Merging both lists into one set means a type listed by both functions gets a single
			// slot, shared by the combiner and the reducer.
			HashSet<DataType> combinerTypeList = new HashSet<DataType>(measure.getCombinerFunction().getTypeList());
			HashSet<DataType> reducerTypeList = new HashSet<DataType>(measure.getReducerFunction().getTypeList());
			combinerTypeList.addAll(reducerTypeList);
			EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// Each type bumps only its own counter, so set iteration order cannot change the
			// result; e.g. if two earlier measures had each taken a ListLong slot, the next
			// measure listing ListLong gets slot 2 and the count becomes 3.
			for (DataType type : combinerTypeList){
				Integer index = typeLengthMap.get(type);
				typeLengthMap.put(type, index+1);
				typeIndexMap.put(type, index);
			}
			
			// The map is stored only after all of this measure's types are numbered.
			measureIndexMap.put(measure.ordinal(),typeIndexMap);
		}
	
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	@Override
	public Integer getIndex(DataType type){

		// Returns null when neither of this measure's functions lists the requested type.
		return measureIndexMap.get(this.ordinal()).get(type);
	}
	
	public static MeasureSet newMeasureSet(){
		MeasureSet measureSet = new MeasureSet();
		// Collection.init receives the per-type totals summed over all nine measures.
		Collection.init(measureSet, typeLengthMap);
		return measureSet;
	}
	
	@Override
	public Long getLong(MeasureSet measSet){
		
		// Reads lLong at this measure's ListLong slot; e.g. the third measure to list ListLong
		// reads position 2.
		return measSet.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	@Override
	public ArrayList<Long> getListLong(MeasureSet measSet){
		return measSet.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	@Override
	public Double getDouble(MeasureSet measSet){
		return measSet.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	@Override
	public ArrayList<Double> getListDouble(MeasureSet measSet){
		return measSet.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet measSet){
		return measSet.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet measSet){
		return measSet.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	@Override
	public String getString(MeasureSet measSet){
		return measSet.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet measSet){
		return measSet.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet measSet){
		return measSet.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	@Override
	public void setLong(MeasureSet measSet, long data){
		// The long and Long overloads write the same ListLong slot.
		measSet.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(MeasureSet measSet, Long data){
		measSet.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	@Override
	public void setListLong(MeasureSet measSet, ArrayList<Long> data){
		measSet.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	@Override
	public void setDouble(MeasureSet measSet, Double data){
		measSet.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	@Override
	public void setListDouble(MeasureSet measSet, ArrayList<Double> data){
		measSet.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	@Override
	public void setPCSAByteBuffer(MeasureSet measSet, ByteBuffer data){
		measSet.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	@Override
	public void setListPCSAByteBuffer(MeasureSet measSet, ArrayList<ByteBuffer> data){
		measSet.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	@Override
	public void setString(MeasureSet measSet, String data){
		measSet.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	
	@Override
	public void setCISByteBuffer(MeasureSet measSet, ByteBuffer data){
		measSet.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	
	@Override
	public void setListCISByteBuffer(MeasureSet measSet, ArrayList<ByteBuffer> data){
		// Like every accessor here, this one resolves the slot through this measure's ordinal and
		// then the requested type.
		measSet.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
	

}
