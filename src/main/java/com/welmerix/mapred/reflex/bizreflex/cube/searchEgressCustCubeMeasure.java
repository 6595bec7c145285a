/*
 * Defines the cube's measures as enum constants and maps each one to fixed slots inside a
 * MeasureSet's typed lists. Every measure pairs a combiner function with a reducer function. The
 * static block walks the constants in declaration order and gives each measure the next free index
 * for every data type either function lists, counting the slots each type needs as it goes.
 * newMeasureSet sizes a fresh MeasureSet from those counts. The typed getters and setters then
 * read or write the element at this measure's slot, so a set must come from this enum's
 * newMeasureSet before any accessor touches it.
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

public  enum searchEgressCustCubeMeasure implements MeasureInterface 
{

TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
On_net_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
Off_net_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
Local_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
Regional_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
Continental_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
XAtlantic_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
XPacific_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
XOthers_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
;




	/**
	 * Resolved once in the constructor from the FunctionGetInterface given per constant; the
	 * static block reads the type lists of both functions to assign slots.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Per data type, the number of slots all measures together need; every type starts at zero,
	 * and a type that no function lists stays at zero.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so slots follow declaration order; inserting or reordering constants
	 * shifts the slots of later measures and changes the layout expected of any MeasureSet.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	// Assigns each measure a slot per data type used by its combiner and reducer functions.
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (searchEgressCustCubeMeasure m : values()) {
			// Combiner and reducer types are merged into a set, so a type both functions use
			// claims one slot for this measure, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(
					m.getCombinerFunction().getTypeList());
			typeSet.addAll(m
					.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : typeSet) {
				// The current count becomes this measure's index. For example, if SUM_LONG listed
				// only ListLong, TTS_B would get slot 0, XOthers_B slot 8, and ListLong's length
				// would end at 9.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	private searchEgressCustCubeMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private searchEgressCustCubeMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	@Override
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Yields null when neither of this measure's functions lists the type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Sizes each typed list from typeLengthMap; calling this static method initializes the enum
	 * first, so the counts are complete.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
			return c.lLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong));
		
	}

	/**
	 * Each getter pairs one field of the set with one DataType key (llLong with ListListLong,
	 * lString with ListString, and so on), and its setter below writes the same slot.
	 */
	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		
			return c.llLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong));
		
	}
	
	@Override
	public Double getDouble(MeasureSet c) {
		
			return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble));
		
	}
	
	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		
			return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble));
		
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		
			return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer));
		
	}
	
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		
			return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer));
		
	}
	
	public String getString(MeasureSet c) {
			return c.lString.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString));
		}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c){
		
			return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer));
		
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		
			return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer));
		
	}

	/**
	 * Writes the slot getLong reads, so the value set here is what getLong returns for this
	 * measure on the same set.
	 */
	@Override
	public void setLong(MeasureSet c, long data) {
		
			c.lLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong), data);
		
	}

	/**
	 * Boxed overload that stores the Long as given at the same ListLong slot as the primitive
	 * setLong.
	 */
	public void setLong(MeasureSet c, Long data) {
	
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
					data);

	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		
			c.llLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong), data);
		
	}
	
	@Override
	public void setDouble(MeasureSet c, Double data) {
		
			c.lDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble), data);
		
	}
	
	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		
			c.llDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble), data);
		
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		
			c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer), data);
		
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		
			c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
		
	}
	
	@Override
	public void setString(MeasureSet c, String data){
			c.lString.set(measureIndexMap.get(this.ordinal()).get(
			DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		
			c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer), data);
		
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		
			c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer), data);
		
	}
}
