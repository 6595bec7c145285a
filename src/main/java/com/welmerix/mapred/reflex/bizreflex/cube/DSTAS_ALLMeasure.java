/*
 * Defines the two measures of the DSTAS_ALL cube, each pairing a combiner Function with a reducer
 * Function, and places their values in typed slots of a MeasureSet. The static initializer takes
 * the distinct DataTypes named by both functions' type lists for each measure. It gives each of
 * those types the next free slot for that type, keeps the per-type totals in typeLengthMap, and
 * files each measure's type-to-slot map in measureIndexMap under its ordinal. newMeasureSet builds
 * an empty set from those totals. Every getter or setter first resolves this constant's slot for
 * one DataType and then touches the matching list in the set.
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

public enum DSTAS_ALLMeasure implements MeasureInterface {

	TTS_BH_DSTPREFIX(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	CPT_TTS_BH_DSTPREFIX(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
	
	;

	/**
	 * Resolved once at construction through getFunction(), not on each call.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Left null by the two-argument constructor, which both constants use.
	 */
	String nameIdSource;

	DSTAS_ALLMeasure(FunctionGetInterface cf,FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	DSTAS_ALLMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction(){
		return combinerFunction;
	}

	public Function getReducerFunction(){
		return reducerFunction;
	}

	public String getNameIdSource(){
		return nameIdSource;
	}

	/**
	 * Slots per DataType summed over both measures; a type that no function names stays at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Keyed by ordinal; each value maps a DataType to this measure's position in the matching
	 * MeasureSet list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		for(DSTAS_ALLMeasure m: values())
		{
			// The HashSet merges the two type lists, so a type named by both the combiner and the
			// reducer takes one slot, not two. Its iteration order does not matter, because each
			// type has its own counter.
			HashSet<DataType> c = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			c.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: c)
			{
				// A measure's slot for a type equals the number of earlier measures that use it:
				// if both constants used ListLong, TTS_BH_DSTPREFIX would get 0 and
				// CPT_TTS_BH_DSTPREFIX 1, leaving typeLengthMap at 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,++i);
				indexMap.put(d, i - 1);
			}
			// Stored only after the whole merged set is numbered, so getDataTypeIndexMap returns a
			// complete map.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d)
	{
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike newDimensionSet in the dimension enum, this sets no id; it only passes the per-type
	 * totals to Collection.init.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Every accessor below requires that this measure's functions name the given DataType;
	 * otherwise the inner get yields null, and unboxing it as a list index throws
	 * NullPointerException.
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
	 * List.set replaces and never appends, so c must already hold an element at this measure's
	 * slot.
	 */
	public void setLong(MeasureSet c,long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c,Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * List-valued setters store the given list object itself, so later changes to it show through
	 * the set.
	 */
	public void setListLong(MeasureSet c,ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c,Double data){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c,ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	/**
	 * The accessor pairs differ only in the DataType used for the slot lookup and in the
	 * MeasureSet list they touch.
	 */
	public void setString(MeasureSet c,String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c,ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
