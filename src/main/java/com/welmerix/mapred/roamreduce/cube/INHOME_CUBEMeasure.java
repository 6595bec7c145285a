/*
 * Declares the measure enum for the INHOME cube, which lists no constants. For each constant, the
 * static block joins the DataTypes of its combiner and reducer functions and reserves one slot per
 * type in a shared MeasureSet layout. The getters and setters find a measure's slot by its ordinal
 * and the requested DataType. With the constant list empty, the static block only zeroes the
 * counts, measureIndexMap stays empty, and newMeasureSet passes a count of zero for every type.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum INHOME_CUBEMeasure implements MeasureInterface{
	
	/**
	 * No constants are declared, so values() is empty and no instance of this enum exists.
	 */
	;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Both function names are resolved to Function objects once, when a constant is built;
	 * nameIdSource stays null with this constructor.
	 */
	INHOME_CUBEMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction){
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		
	}
	
	INHOME_CUBEMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String source){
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
	 * Number of slots of each DataType taken by all measures of this enum together; newMeasureSet
	 * builds its set from it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * Keyed by ordinal, each entry maps one measure's DataTypes to its slot indexes in the
	 * MeasureSet lists.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>>  measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	static{
		// Every DataType starts at zero so that the index+1 below never unboxes a null count.
		for( DataType type: DataType.values()){
			typeLengthMap.put(type, 0);
			}
		for (INHOME_CUBEMeasure measure : INHOME_CUBEMeasure.values()){
			
			// Copying both lists into HashSets and merging them means a type used by both the
			// combiner and the reducer gets one slot, which the two functions then share.
			HashSet<DataType> combinerTypeList = new HashSet<DataType>(measure.getCombinerFunction().getTypeList());
			HashSet<DataType> reducerTypeList = new HashSet<DataType>(measure.getReducerFunction().getTypeList());
			combinerTypeList.addAll(reducerTypeList);
			EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// Each type bumps only its own counter, so the HashSet's iteration order does not
			// change the indexes; e.g. if earlier measures had taken two ListLong slots, this
			// measure gets ListLong slot 2 and the count becomes 3.
			for (DataType type : combinerTypeList){
				Integer index = typeLengthMap.get(type);
				typeLengthMap.put(type, index+1);
				typeIndexMap.put(type, index);
			}
			
			measureIndexMap.put(measure.ordinal(),typeIndexMap);
		}
	
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// The lookup is by ordinal; the returned map is the entry stored in measureIndexMap
		// itself.
		return measureIndexMap.get(this.ordinal());
	}
	@Override
	public Integer getIndex(DataType type){

		return measureIndexMap.get(this.ordinal()).get(type);
	}
	
	public static MeasureSet newMeasureSet(){
		MeasureSet measureSet = new MeasureSet();
		Collection.init(measureSet, typeLengthMap);
		return measureSet;
	}
	
	@Override
	public Long getLong(MeasureSet measSet){
		
		// Two lookups give the slot: the ordinal leads to this measure's map, then ListLong leads
		// to its index in lLong. A measure whose functions list no ListLong has no entry for that
		// type.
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
		// The primitive and boxed setLong overloads write to the same ListLong slot.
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
		measSet.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
	

}
