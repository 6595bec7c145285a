/*
 * Defines the eight measures of the EgressProsIngressPopCube as an enum, each pairing a combiner
 * Function with a reducer Function resolved from FunctionName values. When the class loads, a
 * static block walks the measures in declaration order and hands each one a slot for every data
 * type its functions list, while it tallies the slots per type. newMeasureSet uses that tally to
 * build an empty MeasureSet. The typed getters and setters find the calling measure's slot through
 * the shared ordinal-keyed index table and touch only that position. TTS_B uses SUM_LONG, and the
 * other seven use CONCURRENT_FUNC_REDUCER for both steps.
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

public enum EgressProsIngressPopCubeMeasure implements MeasureInterface{
	TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);

	/**
	 * Both functions are fixed at construction and read again by the static block to derive this
	 * measure's data types.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds the running slot count for each type, which becomes the final per-type size once the
	 * static block ends.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps ordinal to a per-type index, so adding, removing or reordering constants shifts the
	 * slots of the measures after the change.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	// Assigns each measure a slot per data type used by its combiner and reducer functions
	static
	{
		// Enum constants are created before this block runs, so values() returns all eight with
		// their functions set.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(EgressProsIngressPopCubeMeasure m : EgressProsIngressPopCubeMeasure.values())
		{
			// A type that both the combiner and the reducer list lands in the set once and takes
			// only a single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Measures that share a type get consecutive slots in declaration order; if all eight
			// list ListLong, TTS_B gets 0, Loc_BB 1 and Buffer 7, and the count ends at 8.
			for(DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Stores the map even when it is empty, so getDataTypeIndexMap never returns null for
			// a declared measure.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private EgressProsIngressPopCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	private EgressProsIngressPopCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * A type this measure's functions do not list has no entry, so the result is null.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Passes the final per-type totals, so one MeasureSet holds the slots of all eight
		// measures.
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Every getter follows one path: ordinal, then this measure's index map, then the index for
	 * the list type, then a read at that position.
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
	 * The setters use the same lookup as the getters; calling one for a type this measure does not
	 * use finds no index.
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
