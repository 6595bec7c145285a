/*
 * Defines the one measure of a cube, TTS_B, as an enum constant that pairs a combiner with a
 * reducer function. At class load a static pass gives it a slot in each per-DataType list its
 * functions use and records how many slots each type needs. newMeasureSet builds a MeasureSet from
 * those counts. The typed get and set methods then locate the measure's value through its per-type
 * slot. The layout rules are the same as for any number of constants, so adding a measure only
 * appends slots after TTS_B's.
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

public enum searchIngressProsCubeMeasure implements MeasureInterface {
	
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	;
	
	/**
	 * Set in the constructor from the FunctionName passed in. The static block needs them, and
	 * Java creates enum constants before it runs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Per-type slot totals that newMeasureSet passes to Collection.init.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	
	/**
	 * Maps each ordinal to that measure's per-type slot indexes, so slots depend on declaration
	 * order.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	
	static {
		
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// give each measure its own slot in the per-type lists it uses
		for(searchIngressProsCubeMeasure m : searchIngressProsCubeMeasure.values()) {

			// Union of both functions' type lists, so a type shared by combiner and reducer gets a
			// single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// TTS_B is the first and only constant, so it takes slot 0 in every type its functions
			// list, and each of those counts becomes 1; unused types stay at 0.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * TTS_B uses this constructor, leaving nameIdSource null.
	 */
	searchIngressProsCubeMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}
	
	searchIngressProsCubeMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer, String nameId) {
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
	 * Hands back the stored map rather than a copy, so edits by the caller change later slot
	 * lookups.
	 */
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	
	/**
	 * Null for any type that neither function lists.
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
	 * Getters read the MeasureSet list for one DataType at this measure's slot. Only types listed
	 * by TTS_B's functions have a slot; for any other type the index lookup yields null.
	 */
	public Long getLong( MeasureSet c)
	{
	    return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	public ArrayList <Long> getListLong( MeasureSet c)
	{
	    return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble( MeasureSet c)
	{
	    return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	public ArrayList <Double> getListDouble( MeasureSet c)
	{
	    return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer( MeasureSet c)
	{
	    return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList <ByteBuffer> getListPCSAByteBuffer( MeasureSet c)
	{
	    return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString( MeasureSet c)
	{
	    return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer( MeasureSet c)
	{
	    return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList <ByteBuffer> getListCISByteBuffer( MeasureSet c)
	{
	    return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * Writes the primitive value, boxed, into this measure's ListLong slot. The set should come
	 * from newMeasureSet so its layout matches these slots.
	 */
	public void setLong( MeasureSet c, long data )
	{
	    c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	/**
	 * Same slot as the primitive overload above.
	 */
	public void setLong( MeasureSet c, Long data )
	{
	    c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong( MeasureSet c, ArrayList <Long> data )
	{
	    c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble( MeasureSet c, Double data )
	{
	    c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble( MeasureSet c, ArrayList <Double> data )
	{
	    c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer( MeasureSet c, ByteBuffer data )
	{
	    c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer( MeasureSet c, ArrayList <ByteBuffer> data )
	{
	    c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString( MeasureSet c, String data )
	{
	    c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer( MeasureSet c, ByteBuffer data )
	{
	    c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	/**
	 * Last of the setters, writing the ListListCISByteBuffer slot; like the rest, it needs the
	 * measure's functions to list that type.
	 */
	public void setListCISByteBuffer( MeasureSet c, ArrayList <ByteBuffer> data )
	{
	    c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
