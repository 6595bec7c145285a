/*
 * Lays out the measures of a cube inside a shared MeasureSet; one measure is declared here. A
 * static pass gives each measure one index per data type that its combiner or reducer function
 * uses. It also counts how many slots of each type all measures need together. newMeasureSet
 * passes those counts to Collection.init, and the typed get and set accessors then use the list of
 * that type at the measure's own index, so a set should come from newMeasureSet before any
 * accessor touches it.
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

public enum CPTInNeighbourMeasure implements MeasureInterface {
	
	/**
	 * Combiner and reducer both come from the same FunctionName constant, and the two-argument
	 * constructor leaves nameIdSource null for this measure.
	 */
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Per data type, the number of slots all measures take together; the static block fills it and
	 * newMeasureSet hands it on.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so which slot a measure owns follows declaration order; inserting or
	 * reordering constants shifts the indices of sets laid out under the old order.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	
	// Assigns each measure a slot per data type used by its combiner and reducer functions
	static {
		// Every type starts at zero so the lookup in the loop below never meets a missing key.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(CPTInNeighbourMeasure m : values()) {
			// Merging into a set means a type used by both combiner and reducer gets one slot, not
			// two; if the merged types were ListLong and ListDouble, this single measure would get
			// index 0 for each and both counts would end at 1, with every other type left at 0.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The set's iteration order does not change the outcome, because each type keeps its
			// own independent counter.
			for(DataType d : typeSet) {
				// The index handed out is the count before the increment, so slots of each type
				// are numbered 0, 1, 2 in measure order.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private CPTInNeighbourMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();		
	}
	
	private CPTInNeighbourMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();		
		nameIdSource = source;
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
	 * Returns the shared static map itself, so changes to it alter every later lookup for this
	 * measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet(); 
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each accessor resolves this measure's index for one data type and uses it in the matching
	 * list of the set; the measure must own a slot of that type, otherwise the index lookup yields
	 * null.
	 */
	public Long getLong(MeasureSet c){
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * The primitive and boxed overloads write the same ListLong slot; which one runs depends only
	 * on the argument's static type.
	 */
	public void setLong(MeasureSet c, long data){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet c, Double data){
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
