/*
 * Lists the measures of the APN_URL cube, each pairing a combiner Function with a reducer Function
 * resolved from FunctionName at construction. When the class loads, the static block merges the
 * DataTypes that a measure's two functions use, gives the measure one slot per such type, and
 * counts the slots each type needs across all measures. newMeasureSet hands those counts to
 * Collection.init. The typed getters and setters find a measure's slot through its ordinal in
 * measureIndexMap before touching the matching list of a MeasureSet.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum APN_URLMeasure 
 implements MeasureInterface {

	/**
	 * The first argument is the combiner, the second the reducer.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA),
	/**
	 * The only measure whose combiner and reducer differ, so its slots cover the types of both
	 * functions.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
	;
	
	/**
	 * getFunction runs once per constant during enum initialisation, and the returned Function
	 * objects are held in the constant's fields.
	 */
	private APN_URLMeasure(
			FunctionGetInterface combiner,
			FunctionGetInterface reducer) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}
	
	/**
	 * The two-argument constructor above leaves nameIdSource null; this one sets it.
	 */
	private APN_URLMeasure(
		FunctionGetInterface combiner,
		FunctionGetInterface reducer,String nameIdSource
	)
	{
		this.combinerFunction = combiner.getFunction();	
		this.reducerFunction = reducer.getFunction();
		this.nameIdSource = nameIdSource;
	}

	Function combinerFunction;

	Function reducerFunction;
		
	public Function getCombinerFunction(){
		return combinerFunction;
	}
	
	public Function getReducerFunction(){
		return reducerFunction;
	}

	String nameIdSource;
		
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Total slots each DataType needs across all measures, filled by the static block.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a DataType to this measure's slot in the list of that
	 * type.
	 */
	static HashMap<Integer, EnumMap<DataType ,Integer>> measureIndexMap;
	
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();;
		
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		for(APN_URLMeasure measure : values()){
			// The set merges duplicates, so a type listed by both functions, as when the same
			// FunctionName is on both sides, takes one slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(measure.getCombinerFunction().getTypeList());
			typeSet.addAll(measure.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// HashSet order does not affect the result, because each type has its own counter. A
			// measure's slot for a type depends only on how many earlier measures use that type.
			for(DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				indexMap.put(d, i);
			}
			// Runs after all constants exist, since enum constants are built before static blocks
			// run.
			measureIndexMap.put(measure.ordinal(),indexMap);
		}
	}

	public EnumMap<DataType ,Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null when neither of this measure's functions uses type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike the dimension set, no cube id is assigned here.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}
		
/////////////////////////////GETTERS FOR MEASURESET////////////////////////////////////

	public Long getLong(MeasureSet measureSet) {
		// The slot exists only if this measure's functions use ListLong; for any other measure the
		// index lookup yields null.
		return measureSet.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet measureSet) {
		return measureSet.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet measureSet) {
	    return measureSet.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet measureSet) {
		return measureSet.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet measureSet) {
		return measureSet.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet measureSet) {
		return measureSet.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet measureSet) {
		return measureSet.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet measureSet) {
		return measureSet.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet measureSet) {
		return measureSet.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
/////////////////////////////SETTERS FOR MEASURESET////////////////////////////////////
	
	public void setLong(MeasureSet measureSet, long data) {
		// Uses the same slot lookup as getLong, so reads and writes for one measure meet in one
		// entry.
		measureSet.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload: a call with a Long picks this one, and a call with a primitive long picks
	 * the one above.
	 */
	public void setLong(MeasureSet measureSet, Long data) {
		measureSet.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet measureSet, ArrayList<Long> data) {
		measureSet.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet measureSet,Double data) {
		measureSet.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	
	public void setListDouble(MeasureSet measureSet,ArrayList<Double> data) {
		measureSet.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	
	public void setPCSAByteBuffer(MeasureSet measureSet,ByteBuffer data) {
		measureSet.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet measureSet,ArrayList<ByteBuffer> data) {
		measureSet.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	
	public void setString(MeasureSet measureSet,String data) {
		measureSet.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	
	public void setCISByteBuffer(MeasureSet measureSet,ByteBuffer data) {
		measureSet.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	
	public void setListCISByteBuffer(MeasureSet measureSet,ArrayList<ByteBuffer> data) {
		measureSet.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
	
}
