/*
 * Defines the two measures of the top-subscriber cube, each pairing a combiner and a reducer
 * Function resolved through FunctionName. When the class loads, the static block collects the data
 * types that each measure's two functions use. It gives the measure one slot per type and keeps
 * running slot totals per type across all measures. newMeasureSet passes those totals to
 * Collection.init. Every typed getter and setter finds a measure's position by looking up its
 * ordinal and the data type in measureIndexMap. Java creates enum constants before running the
 * static block, so the functions are already set when the block reads them.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum RR_TOPSUB_CUBEMeasure implements MeasureInterface{

	RR_DATA_TONNAGE(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	RR_VOICE_TONNAGE(FunctionName.SUM_LONG,FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;


	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, each value maps a data type to the measure's slot for it, and a type
	 * neither of the measure's functions uses has no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;


	// Assigns each measure its slot per data type used by its combiner and reducer functions
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for( RR_TOPSUB_CUBEMeasure c : RR_TOPSUB_CUBEMeasure.values())
		{

			// The set merges the two type lists, so a type both functions use takes one slot, not
			// two.
			HashSet<DataType> typeSet = new HashSet<DataType>(c.getCombinerFunction().getTypeList());
			typeSet.addAll(c.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so the set's iteration order does not change any
			// slot, and slots follow constant order. E.g. if both functions report one type T,
			// RR_DATA_TONNAGE gets T slot 0, RR_VOICE_TONNAGE slot 1, and T's total ends at 2.
			for(DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(c.ordinal(), indexMap);
		}
	}


	/**
	 * Resolves both functions once, when the constant is built, and the static block later reads
	 * them through the getters.
	 */
	private RR_TOPSUB_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		this.combinerFunction= cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private RR_TOPSUB_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource)
	{
		this.combinerFunction= cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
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


	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		// Returns the map stored in measureIndexMap itself, so a caller that changes it changes
		// this measure's slots.
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d)
	{
		// Null when neither of this measure's functions uses the given type.
		return measureIndexMap.get(ordinal()).get(d);
	}


	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Passes the per-type slot totals built by the static block, and the accessors below index
		// the set's lists with slots below those totals.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c)
	{
		// Each getter pairs one list of the set with its matching DataType key, and a type the
		// measure has no slot for looks up null.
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
		// Same slot as the Long overload below, and only the argument type differs.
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
		// Writes through the same ListString slot that getString reads.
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
