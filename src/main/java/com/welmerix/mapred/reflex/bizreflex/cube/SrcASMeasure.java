/*
 * Defines the two measures of a cube and the combiner and reducer functions each is aggregated
 * with, and maps each measure to fixed positions in a shared MeasureSet. When the enum class is
 * initialized, a static block walks the measures in declaration order. It gives every measure one
 * slot per data type its two functions use and counts how many slots each type needs.
 * newMeasureSet hands those counts to Collection.init to size a fresh set, and the typed get and
 * set methods then use the measure's recorded slot in the matching typed list.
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

public enum SrcASMeasure implements MeasureInterface {
	TTS_BH_SRCPREFIX(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	CPT_TTS_BH_SRCPREFIX(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);
	/**
	 * Resolved once per constant from the FunctionName passed in; the static block reads their
	 * type lists to lay out slots.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Runs for each constant before the static maps below are created, so it only stores the
	 * functions and leaves nameIdSource null.
	 */
	SrcASMeasure(FunctionGetInterface combinerFunction,FunctionGetInterface reducerFunction){
		this.combinerFunction= combinerFunction.getFunction();
		this.reducerFunction= reducerFunction.getFunction();
	}
	SrcASMeasure(FunctionGetInterface combinerFunction,FunctionGetInterface reducerFunction,String nameIdSource){
		this.combinerFunction= combinerFunction.getFunction();
		this.reducerFunction= reducerFunction.getFunction();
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
		return nameIdSource;
	}
	/**
	 * After the static block, holds for each DataType how many slots all measures together need,
	 * which is the size newMeasureSet asks for.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so each measure's indices follow the declaration order of the constants.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
	// Give each measure a slot per data type used by its functions and count the slots per type
	static{
		// Seeding every type with zero lets the loop below read a count for any type without a
		// null check.
		for(DataType d:DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(SrcASMeasure m: SrcASMeasure.values()) {
			// A set merges the two type lists, so a type listed by both the combiner and the
			// reducer still takes only one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			for(DataType d:typeSet){
				// Claims the next free index for this type: e.g. if the first measure uses
				// ListLong it gets index 0 and the count becomes 1, and a second measure using
				// ListLong then gets index 1.
				int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i+1);
					indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(),indexMap);
		}
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}
	@Override
	public Long getLong(MeasureSet c) {
		// Each getter and setter finds this measure's index for one type and reads or writes that
		// position of the matching list; the index is null when neither function lists the type.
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
	public void setLong(MeasureSet c, long data) {
		// The primitive and boxed overloads write the same ListLong slot that getLong reads.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}


}
