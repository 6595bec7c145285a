/*
 * Declares the seven measures of the RAT_SEG_DEV_TT_APP cube, each pairing a combiner function
 * with a reducer function, and maps each measure to fixed slots in a MeasureSet. Functions are
 * resolved while the constants are built. The static block then takes, per measure in declaration
 * order, the distinct data types its two functions use and gives each type the next free slot of
 * that type, recording the result in measureIndexMap by ordinal. newMeasureSet builds a set from
 * the per-type totals, and the typed get and set methods find a measure's slot through that map
 * before touching the matching list in the set.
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

public enum RAT_SEG_DEV_TT_APPMeasure implements MeasureInterface{

	/**
	 * All constants use the two-argument constructor, so nameIdSource is null for each. CONC_FLOW
	 * is the only measure whose combiner and reducer differ.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA , FunctionName.PCSA),
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER)
	;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Holds total slots per data type across all measures and is what newMeasureSet hands to
	 * Collection.init. It is filled once at class load.
	 */
	static EnumMap<DataType ,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	 
	/**
	 * Keyed by ordinal, so the slot layout follows declaration order. Reordering or inserting a
	 * constant shifts the slots of every measure after it.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static{
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
	
		for(RAT_SEG_DEV_TT_APPMeasure m : RAT_SEG_DEV_TT_APPMeasure.values())
		{
			// Combiner and reducer types are merged into a set so a type both functions use gets
			// one slot, not two. For example, a combiner using {ListLong} and a reducer using
			// {ListLong, ListListLong} give the measure one ListLong slot and one ListListLong
			// slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
	    		typeSet.addAll(m.getReducerFunction().getTypeList());
	    		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
	    		// HashSet order does not matter here because each type has its own counter. A
	    		// measure's index for a type equals the number of earlier measures using that
	    		// type; if three earlier measures used ListLong, this one gets ListLong index 3.
	    		for (DataType d : typeSet) {
	    			int i = typeLengthMap.get(d);
	    			typeLengthMap.put(d, ++i);
	    			indexMap.put(d, --i);
	    		}
	    		measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	RAT_SEG_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) 
	{
		// getFunction runs while the constant is built, which is before the static block calls
		// getCombinerFunction and getReducerFunction.
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	RAT_SEG_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) 
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	@Override
	public Function getCombinerFunction() 
	{
		return combinerFunction;
	}
	@Override
	public Function getReducerFunction() 
	{
		return reducerFunction;
	}
	@Override
	public String getNameIdSource() 
	{
		return nameIdSource;
	}
	@Override	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		// Returns the stored index map itself, so changing it moves this measure's slots for every
		// accessor.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike newDimensionSet, this sets no cube id; it only passes typeLengthMap to
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter and setter looks up this measure's slot for one data type. If the measure's
	 * functions never use that type the index is null, so call only the accessors that match its
	 * function types.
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
	
	public void setLong(MeasureSet c, long data) {
		// This primitive overload and the boxed overload below write the same ListLong slot.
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
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
