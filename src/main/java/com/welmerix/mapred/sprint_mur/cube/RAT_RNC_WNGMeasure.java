/*
 * Declares three measures, each pairing a combiner function with a reducer function resolved from
 * FunctionName, and assigns every measure its slots inside a MeasureSet. At class load the static
 * block collects the types both functions of a measure need and numbers slots per type across the
 * measures in declaration order. newMeasureSet builds a set from the resulting totals. The typed
 * accessors then find a measure's value through its slot for one type.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum RAT_RNC_WNGMeasure implements MeasureInterface{
	SESSION_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	SESSION_DUR(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	CONC_SESSION(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER)
	;

	/**
	 * Resolved from the FunctionGetInterface constants when each measure is constructed; the
	 * static block depends on their type lists.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	RAT_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	RAT_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}


	/**
	 * Running total of slots per DataType over all measures; it starts at zero for every type.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Measure ordinal to that measure's per-type slot positions.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	static{
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}

		measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
		for(RAT_RNC_WNGMeasure m : RAT_RNC_WNGMeasure.values()){
			// The set merges the combiner and reducer type lists, so a type shared by both takes a
			// single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// The counters are per type, so the order the set yields types in has no effect.
			// SESSION_COUNT and SESSION_DUR share SUM_LONG, so each type it lists gets slot 0 and
			// slot 1. CONC_SESSION then gets slot 2 for any of those types its functions also
			// list, and slot 0 for any other.
			for(DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);

		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		// Hands back the map stored for this ordinal in the static table.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		// Null when this measure's functions list no such type.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Collection.init gets the finished totals, and every slot index assigned above is below its
	 * type's total.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Getters resolve this measure's slot for one DataType and read that position in the matching
	 * list. A type the measure does not list produces a null index.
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


	/**
	 * The long overload is boxed and stored in the same slot as the Long overload below.
	 */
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


	/**
	 * PCSA buffers and CIS buffers live under different DataTypes, each with separate slot
	 * numbers.
	 */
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

	/**
	 * Writing one measure's slot leaves the other measures' slots in the same list unchanged.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}


}
