/*
 * Defines the segment cube's two measures, each built from combiner and reducer functions obtained
 * through FunctionName.NOP. The static block merges the data types of each measure's two
 * functions, gives the measure one slot per type and keeps a running total per type. It stores
 * each measure's slots in measureIndexMap under the measure's ordinal. newMeasureSet passes those
 * totals to Collection.init, and every typed getter and setter finds its index by ordinal and
 * DataType. If the NOP functions report no types, both index maps are empty and every total stays
 * zero.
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

public enum SEGMENT_CUBEMeasure implements MeasureInterface{

	/**
	 * Both constants use the same function pair, so each receives slots for exactly the same
	 * types, one after the other.
	 */
	DATA_SEGMENT(FunctionName.NOP,FunctionName.NOP),
	VOICE_SEGMENT(FunctionName.NOP,FunctionName.NOP);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;


	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Per-ordinal slot maps, where the order of values() fixes which measure takes the lower
	 * slots.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;


	// Assigns each measure its slot per data type used by its combiner and reducer functions
	static {
		// Zeroed totals let the loop read any type's count without a null check.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for( SEGMENT_CUBEMeasure c : SEGMENT_CUBEMeasure.values())
		{

			// Union of both functions' type lists, so a type shared by combiner and reducer gets a
			// single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(c.getCombinerFunction().getTypeList());
			typeSet.addAll(c.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// E.g. for a type T that both measures use, DATA_SEGMENT reads 0 and takes slot 0,
				// VOICE_SEGMENT reads 1 and takes slot 1, and T's total ends at 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			// Keyed by ordinal, which the accessors recompute with ordinal() on every call.
			measureIndexMap.put(c.ordinal(), indexMap);
		}
	}


	private SEGMENT_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		this.combinerFunction= cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private SEGMENT_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource)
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
		// Returns the stored map, so callers see this measure's live slot assignments.
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d)
	{
		// Null for a type that neither of this measure's functions uses.
		return measureIndexMap.get(ordinal()).get(d);
	}


	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Only the per-type totals go to Collection.init, and no cube id is set on the measure set
		// here.
		Collection.init(m, typeLengthMap);
		return m;
	}


	public Long getLong(MeasureSet c)
	{
		// Getters and setters share this lookup: the ordinal picks the measure's map, and the
		// DataType picks both the list and the slot.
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
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		// Writes the list at this measure's ListListCISByteBuffer slot, the same slot
		// getListCISByteBuffer reads.
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}


}
