/*
 * Lays out where each measure of this cube keeps its values inside a MeasureSet, whose values sit
 * in one indexed container per DataType. The static block gives each measure one slot for every
 * type its combiner or reducer function lists, and counts the slots per type. newMeasureSet sizes
 * a fresh set from those counts. Each getter or setter finds its slot by the measure's ordinal and
 * the DataType. No constants are declared, so the block assigns no slots and every count stays 0.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum TOP_URL_BYTESMeasure implements MeasureInterface {
	/**
	 * The constant list is empty, so values() returns nothing and the loop over measures in the
	 * static block runs zero times.
	 */
	;
	
	/**
	 * The combiner's getTypeList() and the reducer's together decide which DataTypes this measure
	 * takes slots for.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Each FunctionGetInterface is turned into its Function once, when the constant is created,
	 * and the getters below return that same Function.
	 */
	TOP_URL_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction=cf.getFunction();
		this.reducerFunction=rf.getFunction();
	}
	
	TOP_URL_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource){
		this.combinerFunction=cf.getFunction();
		this.reducerFunction=rf.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	public Function getCombinerFunction(){
		return this.combinerFunction;
	}
	
	public Function getReducerFunction(){
		return this.reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	/**
	 * Holds the number of slots that all measures together need for each DataType; newMeasureSet
	 * hands it to Collection.init to size every new set.
	 */
	static EnumMap<DataType,Integer> typeLengthMap=new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to that measure's slot index for each DataType. Enum constructors
	 * may not read non-constant static fields, so both maps are filled in the static block, which
	 * runs after the constants exist.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap=new HashMap<Integer, EnumMap<DataType,Integer>>();

	static {
		// Every DataType starts at 0, so the unboxing get on typeLengthMap below always finds a
		// value.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(TOP_URL_BYTESMeasure m : TOP_URL_BYTESMeasure.values()){
			// The HashSet merges the two type lists, so a type that both functions use takes one
			// slot, not two.
			HashSet<DataType> typeSet=new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap=new EnumMap<DataType,Integer>(DataType.class);
			// Each type has its own counter, so HashSet iteration order does not change any index.
			// Example: if measure A and then measure B both use ListLong, A gets index 0, B gets
			// 1, and the ListLong count ends at 2.
			for(DataType d : typeSet){
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Returns the stored map itself, not a copy, so any change to it changes every later slot
	 * lookup for this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Gives null for a DataType that neither of this measure's functions lists.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * The counts are computed once at class load, so every set made here has the same layout and
	 * the indexes from measureIndexMap fit it.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m=new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each accessor looks up this measure's index for one DataType and uses that position in the
	 * matching container of c. That position exists only if c was sized from the same counts, as
	 * newMeasureSet does.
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
	 * Both setLong overloads write the same ListLong slot; this one takes a primitive, which is
	 * boxed for the container.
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

	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
