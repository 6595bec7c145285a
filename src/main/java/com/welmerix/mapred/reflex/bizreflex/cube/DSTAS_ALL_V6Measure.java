/*
 * Defines the two measures of the DSTAS_ALL_V6 cube and lays out where their values sit in a
 * MeasureSet. Each constant resolves a combiner Function and a reducer Function at construction.
 * The static initializer then merges the two functions' DataType lists per measure and numbers
 * each distinct type with a counter shared by all measures. The totals land in typeLengthMap,
 * which newMeasureSet uses to build an empty set. Each measure's type-to-slot map is kept in
 * measureIndexMap by ordinal, and every typed getter or setter looks up its position there before
 * using the matching list of the set.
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

public enum DSTAS_ALL_V6Measure implements MeasureInterface {

	TTS_BH_DSTPREFIX(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	CPT_TTS_BH_DSTPREFIX(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
	
	;

	/**
	 * Both functions are obtained once, when the constant is created.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for both constants, since neither passes a source.
	 */
	String nameIdSource;

	DSTAS_ALL_V6Measure(FunctionGetInterface cf,FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	DSTAS_ALL_V6Measure(FunctionGetInterface cf,FunctionGetInterface rf,String source)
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
	 * Per-type slot totals over all measures; a type named by no function keeps 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Ordinal to this measure's DataType-to-slot map, complete once the static block finishes.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		for(DSTAS_ALL_V6Measure m: values())
		{
			// Merging into a HashSet keeps one slot per type even when the combiner and reducer
			// both list it.
			HashSet<DataType> c = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			c.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: c)
			{
				// The slot equals the count of earlier measures using the type: if both used
				// ListLong, the first would get 0, the second 1, and the total would be 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,++i);
				indexMap.put(d, i - 1);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		// Returns the live map, not a copy, so changes made through it alter later lookups.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d)
	{
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * No cube id is assigned here; only the per-type totals go to Collection.init.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * The DataType must be one of this measure's function types; otherwise the lookup yields null,
	 * and unboxing it as an index throws NullPointerException.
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
	 * List.set replaces and never appends, so the list in c must already reach this measure's
	 * slot.
	 */
	public void setLong(MeasureSet c,long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c,Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * The list object is stored as given, not copied, so later changes to it show in the set.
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

	public void setString(MeasureSet c,String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c,ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**
	 * Follows the same slot rule as the other setters, writing into the llcisByteBuffer list.
	 */
	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
