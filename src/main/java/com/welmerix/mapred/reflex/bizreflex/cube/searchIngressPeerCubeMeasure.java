/*
 * Defines one cube's measures as enum constants. Each constant pairs a combiner function with a
 * reducer function and gets its own place inside a shared MeasureSet. When the class loads, a
 * static pass walks the constants in declaration order. It gives each one a slot index in every
 * per-DataType list its two functions use, and it counts how many slots each type needs in total.
 * newMeasureSet builds a MeasureSet from those totals, and the typed get and set methods then
 * reach a measure's value through its slot. All nine constants use SUM_LONG for both phases.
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

public enum searchIngressPeerCubeMeasure implements MeasureInterface {
	
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	On_net_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),			
	Off_net_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),		
	Local_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),			
	Regional_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),		
	Continental_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),	
	XAtlantic_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),		
	XPacific_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),		
	XOthers_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)		
	;
	
	/**
	 * Resolved once in the constructor. The static block reads both functions' type lists, which
	 * works because Java builds enum constants before any later static initializer runs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Slots needed per DataType across all measures of this enum. Every type starts at 0, and
	 * newMeasureSet hands these counts to Collection.init.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	
	/**
	 * Keyed by ordinal, so slots follow declaration order. Inserting or moving a constant shifts
	 * the slots of every constant after it.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	
	static {
		
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// give each measure its own slot in the per-type lists it uses
		for(searchIngressPeerCubeMeasure m : searchIngressPeerCubeMeasure.values()) {

			// The set merges the combiner's and reducer's type lists, so a type used by both
			// phases takes one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// The current count becomes this measure's slot, and then the count is bumped. If
			// every measure here used only ListLong, TTS_B would get 0 and On_net_B 1, on up to
			// XOthers_B at 8, leaving a ListLong count of 9. The set's iteration order is
			// irrelevant because each type has its own counter.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Every constant here uses this constructor, so nameIdSource stays null.
	 */
	searchIngressPeerCubeMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}
	
	searchIngressPeerCubeMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer, String nameId) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
		this.nameIdSource = nameId;
	}
	
	public Function getCombinerFunction() {
		return combinerFunction;
	}
	
	public Function getReducerFunction() {
		return	reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Returns the stored map itself, not a copy, so a caller that edits it changes the slots that
	 * every later lookup uses.
	 */
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Yields null for any type that neither of this measure's functions lists.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter looks up this measure's slot for one DataType and reads that list of the
	 * MeasureSet. Call only the getters for types the measure's functions list; otherwise the slot
	 * lookup yields null.
	 */
	public Long getLong( MeasureSet c) {
	    return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	public ArrayList <Long> getListLong( MeasureSet c) {
	    return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble( MeasureSet c) {
	    return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	public ArrayList <Double> getListDouble( MeasureSet c) {
	    return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer( MeasureSet c) {
	    return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList <ByteBuffer> getListPCSAByteBuffer( MeasureSet c) {
	    return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString( MeasureSet c) {
	    return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer( MeasureSet c) {
	    return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList <ByteBuffer> getListCISByteBuffer( MeasureSet c) {
	    return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * Setters write into the slot fixed at class load. Pass a MeasureSet built by this enum's
	 * newMeasureSet, whose layout comes from the same counts these slots were taken from.
	 */
	public void setLong( MeasureSet c, long data ) {
	    c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	/**
	 * Boxed overload; it stores into the same ListLong slot as the primitive version above.
	 */
	public void setLong( MeasureSet c, Long data ) {
	    c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong( MeasureSet c, ArrayList <Long> data ) {
	    c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble( MeasureSet c, Double data ) {
	    c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble( MeasureSet c, ArrayList <Double> data ) {
	    c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer( MeasureSet c, ByteBuffer data ) {
	    c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer( MeasureSet c, ArrayList <ByteBuffer> data ) {
	    c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString( MeasureSet c, String data ) {
	    c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer( MeasureSet c, ByteBuffer data ) {
	    c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer( MeasureSet c, ArrayList <ByteBuffer> data ) {
	    c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
