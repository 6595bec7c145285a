/*
 * Describes the two measures of a cube as an enum, each holding a combiner and a reducer Function
 * that are resolved from a FunctionName when the constant is built. When the class loads, a static
 * block gives every measure one slot for each data type its two functions list, and it counts how
 * many slots each type needs in total. newMeasureSet builds a MeasureSet from those totals. The
 * typed get and set methods then read or write a measure's own slot by looking up its index for
 * the requested type. The index tables are static and shared by both constants.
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

public enum EgressPros95PCubeMeasure implements MeasureInterface{
	TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);

	/**
	 * Both functions come from FunctionGetInterface.getFunction in the constructor, and the static
	 * block reads them to learn which data types this measure needs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds, per data type, the number of slots handed out so far; once the static block finishes,
	 * it is the total slot count that newMeasureSet passes on.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by a measure's ordinal, so reordering the constants changes which slot each measure
	 * uses.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	// Assigns each measure a slot per data type used by its combiner and reducer functions
	static
	{
		// Runs after both constants are constructed, so values() and their functions are ready;
		// every type starts at zero slots.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(EgressPros95PCubeMeasure m : EgressPros95PCubeMeasure.values())
		{
			// Gathering both type lists into a set means a type listed by both the combiner and
			// the reducer takes only one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type keeps its own counter, so the set's iteration order does not change the
			// indices; if both measures list ListLong, TTS_B gets ListLong slot 0, Buffer gets
			// slot 1, and the count ends at 2.
			for(DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private EgressPros95PCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	private EgressPros95PCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null for any type that neither of this measure's functions lists, because no slot
	 * was assigned to it.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Collection.init receives the per-type totals from the static block, sized for every
		// measure's slots.
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed getter looks up this measure's index for the matching list type and reads that
	 * position; the measure must use that type, or the index lookup yields null.
	 */
	public Long getLong(MeasureSet c)
	{
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	
	public ArrayList<Long> getListLong(MeasureSet c)
	{
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	
	public Double getDouble(MeasureSet c)
	{
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	
	public ArrayList<Double> getListDouble(MeasureSet c)
	{
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	{
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
	{
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c)
	{
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	
	public ByteBuffer getCISByteBuffer(MeasureSet c)
	{
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
	{
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	
	/**
	 * The setters mirror the getters, using the same index lookup and then writing at this
	 * measure's position in that type's list; this overload boxes the primitive value.
	 */
	public void setLong(MeasureSet c,long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c,Long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c,ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	
	public void setDouble(MeasureSet c,Double data)
	{
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	
	public void setListDouble(MeasureSet c,ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	
	
	public void setString(MeasureSet c, String data)
	{
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
	
}
