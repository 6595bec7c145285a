/*
 * Declares the seven measures of the RAT_SEG_URL cube and maps where their values sit in a
 * MeasureSet. Each measure pairs a combiner function with a reducer function. When the class
 * loads, a static initializer assigns each measure one index in the list of every data type its
 * two functions use, counting per type in declaration order, and keeps the result by ordinal.
 * newMeasureSet allocates a set from the per-type totals. Each typed accessor resolves this
 * measure's index for one data type and gets or sets that element of the matching list.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum RAT_SEG_URLMeasure implements MeasureInterface
{

	/**
	 * getFunction resolves both arguments to Function objects at construction; the data types
	 * those functions report decide which slots the measure receives.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	
	
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),

	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	
	/**
	 * No other measure has differing combiner and reducer functions, so only this one's slots
	 * cover the data types of two distinct functions.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),

	;

	Function combinerFunction, reducerFunction;
	/**
	 * Every constant uses the two-argument constructor, so nameIdSource is null for all of them.
	 */
	String nameIdSource;
	
	private RAT_SEG_URLMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}
	
	private RAT_SEG_URLMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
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
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Per-type slot totals across all measures, built by the static block and passed to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each entry maps a data type to this measure's index in that type's list
	 * and contains only the types its functions use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		// Yields null if neither function of this measure uses type d.
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	

	// Give each measure a slot index within the list of every data type its functions use
	static 
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Starting every type at zero means the loop's lookups always find a count.
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for( DataType d : DataType.values() )
		{
			typeLengthMap.put(d, Integer.valueOf(0));
		}
		for( RAT_SEG_URLMeasure m : values())
		{
			// Collecting the types in a set means a type reported by both the combiner and the
			// reducer is given a single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// The set's iteration order is unspecified, yet each type keeps its own counter, so
			// the resulting indices are the same in any order.
			for( DataType d : typeSet )
			{
				// Example: if HIT_COUNT and HIT_DURATION each use one common type, HIT_COUNT takes
				// index 0 and HIT_DURATION index 1 in that type's list.
				int i = typeLengthMap.get(d).intValue();
				typeLengthMap.put(d, Integer.valueOf(i+1));
				indexMap.put(d,Integer.valueOf(i));
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Passes Collection.init the per-type totals from the static block.
		Collection.init(m, typeLengthMap);
		return m;
	}
	public Long getLong(MeasureSet c)
	{
		
		// If this measure has no ListLong slot, the index lookup yields null; all accessors below
		// find their slot the same way.
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c)
	{
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c)
	{
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet m)
	{
		return m.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	{
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet m)
	{
		return m.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c)
	{
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c)
	{
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet m)
	{
		return m.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	
	/**
	 * The primitive long is autoboxed before being placed at this measure's ListLong slot.
	 */
	public void setLong(MeasureSet c, long data)
	{
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data)
	{
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Places the given list object itself at this measure's slot among the lists of longs.
	 */
	public void setListLong(MeasureSet c, ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet c, Double data)
	{
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	
	public void setString(MeasureSet c, String data)
	{
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	
	/**
	 * Writes into the CIS buffer list, which holds a slot for a measure only if its functions
	 * report ListCISByteBuffer.
	 */
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
	
	
}
