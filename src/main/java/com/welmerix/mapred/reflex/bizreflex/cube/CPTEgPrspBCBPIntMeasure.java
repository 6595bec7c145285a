/*
 * Binds the seven measures of the CPTEgPrspBCBPInt cube to their combiner and reducer functions
 * and to typed slots in a MeasureSet. Each constant fetches both functions when it is built. The
 * static block then gives each measure one slot for every distinct data type those two functions
 * list, numbering slots per type in declaration order. newMeasureSet shapes a set from the
 * resulting totals, and the typed getters and setters find a measure's value by looking up its
 * ordinal and a data type in measureIndexMap. All seven measures use SUM_LONG for both stages.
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

public enum CPTEgPrspBCBPIntMeasure implements MeasureInterface
{

	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * The functions are fetched once here and kept for the life of the constant. Every measure
	 * above uses this two-argument form, so nameIdSource stays null for all of them.
	 */
	CPTEgPrspBCBPIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	CPTEgPrspBCBPIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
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
	 * Keyed by ordinal(), this holds each measure's slot index for every data type it uses; a type
	 * the measure does not use has no entry.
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

		for(CPTEgPrspBCBPIntMeasure m : CPTEgPrspBCBPIntMeasure.values())
		{
			// The set merges both type lists, so a type named by both the combiner and the
			// reducer, or twice in one list, takes just one slot. Each type keeps its own counter,
			// so the order in which the HashSet yields types changes no index.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// Example: if SUM_LONG listed only ListLong, DOB_TTS_B would take ListLong index 0
				// and DOB_XOt_B index 6, and typeLengthMap would end at 7 for ListLong.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		// Returns the map stored in measureIndexMap itself, so a caller's edits change every later
		// lookup for this measure.
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d)
	{
		// Yields null for a data type that neither of this measure's functions lists.
		return measureIndexMap.get(ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Only the per-type slot totals from the static block go to Collection.init; no id field
		// is assigned on this set.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c)
	{
		// Each getter finds this measure's index map by ordinal, then the slot for one data type,
		// and reads that position of the matching list in the set. A getter only applies to types
		// the measure was given a slot for.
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
		// The setters mirror the getters and write into the same per-type slot. The long and Long
		// overloads of setLong reach the same position.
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
