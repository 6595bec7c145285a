/*
 * Defines seven long-summing measures and maps each one to a fixed slot in the typed lists of a
 * MeasureSet. When the enum loads, a static block walks the constants in declaration order. For
 * every data type a measure's combiner or reducer uses, it hands that measure the next free index
 * and counts how many slots each type needs. newMeasureSet sizes a set from those counts, and the
 * typed get and set methods read or write one measure's value at its own index, so a single
 * MeasureSet holds every measure side by side.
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
import java.util.Iterator;

public enum CPTSenIntMeasure implements MeasureInterface{
	/**
	 * Each constant uses SUM_LONG as both combiner and reducer, so its slots come from that
	 * function's type list alone.
	 */
	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Leaves nameIdSource null, and every constant here uses this constructor, so getNameIdSource
	 * returns null for all of them.
	 */
	CPTSenIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();;
	}
	
		CPTSenIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	/**
	 * Per data type, the number of measure slots; once the static block ends, this is the list
	 * length a MeasureSet needs for that type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Keyed by ordinal, each entry maps a data type to the slot that measure owns in that type's
	 * list.
	 */
	static 	HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	// Gives each measure its own slot index within every data type list it uses.
	static {
		 // Enum constants are built before this block runs, so values() and each constant's
		 // functions are ready here. Seeding every type with zero keeps the counter lookup below
		 // from unboxing null.
		 typeLengthMap = new EnumMap<DataType, Integer>(
				DataType.class);
		 measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>() ;
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTSenIntMeasure m : CPTSenIntMeasure.values()) {

			// The set drops a type named by both functions, so a measure takes one slot per type,
			// not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			Iterator<DataType> it = typeSet.iterator();

			// Iteration order does not change the result, because each type keeps its own counter:
			// a measure's index in a type equals how many earlier measures use that type. If both
			// functions listed only ListLong, DOB_TTS_B would get 0, DOB_XOt_B 6, and the ListLong
			// count would end at 7.
			while (it.hasNext()) {
				DataType d = it.next();
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Sets for these measures should come from here, since the per-type list sizes come from
	 * typeLengthMap.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, CPTSenIntMeasure.typeLengthMap);
		return m;
	}
	
	/**
	 * Every getter and setter looks up this measure's index for one type. Calling one for a type
	 * the measure does not use unboxes a null index and throws NullPointerException.
	 */
	public Long getLong(MeasureSet c){
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	public void setLong(MeasureSet c, long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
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
