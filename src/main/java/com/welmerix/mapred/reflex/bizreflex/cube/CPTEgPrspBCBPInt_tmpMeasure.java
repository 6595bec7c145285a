/*
 * Binds the seven measures of the CPTEgPrspBCBPInt_tmp cube to a combiner and a reducer function
 * and to typed slots in a MeasureSet. Every measure here uses CONCURRENT_FUNC_REDUCER for both
 * stages. Construction fetches the two functions, and the static block then gives each measure one
 * slot per distinct data type the pair lists, counting per type in declaration order.
 * newMeasureSet shapes a set from the per-type totals. The getters and setters resolve a measure's
 * position by ordinal and data type through measureIndexMap, so a MeasureSet built here must be
 * read with these same constants.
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

public enum CPTEgPrspBCBPInt_tmpMeasure implements MeasureInterface
{

	CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);
	

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Every measure above uses this constructor, so nameIdSource remains null for all seven; each
	 * function is fetched once and held by the constant.
	 */
	CPTEgPrspBCBPInt_tmpMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	CPTEgPrspBCBPInt_tmpMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}

	public Function getCombinerFunction()
	{
		return combinerFunction;
	}

	public Function getReducerFunction()
	{
		return reducerFunction;
	}

	public String getNameIdSource()
	{
		return nameIdSource;
	}

	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * The outer key is the measure's ordinal(); the inner map gives that measure's slot for each
	 * data type its functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	// Give each measure a slot per data type used by its combiner and reducer, and count the slots per type
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}

		for(CPTEgPrspBCBPInt_tmpMeasure m : CPTEgPrspBCBPInt_tmpMeasure.values())
		{
			// Merging both lists into one set means a type shared by combiner and reducer, since
			// both are the same function here, gets a single slot per measure. Counters are per
			// type, so the HashSet's iteration order does not affect any index.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// Example: if CONCURRENT_FUNC_REDUCER listed ListLong and ListString, CPT_Loc_BB
				// would get index 0 in both, CPT_TTS_B index 6 in both, and each type's total
				// would end at 7.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		// Returns the stored map directly, so a caller's changes persist for later lookups on this
		// measure.
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d)
	{
		// Null comes back for any data type the measure's functions do not list.
		return measureIndexMap.get(ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// The set is shaped only by the per-type totals; no id field is set on it here.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c)
	{
		// The getters share one pattern: look up the measure's index map by ordinal, take the slot
		// for the getter's data type, then read that position in the matching list. Each getter is
		// usable only for a type this measure was given a slot for.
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

	public ArrayList<Double> getListDouble(MeasureSet c)
	{
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	{
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
	{
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c)
	{
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c)
	{
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
	{
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet c, long data)
	{
		// The setters write to the same slots the getters read, and the long and Long overloads of
		// setLong target the same position.
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data)
	{
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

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
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data)
	{
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
