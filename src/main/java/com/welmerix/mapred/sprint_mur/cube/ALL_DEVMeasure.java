/*
 * Lists the measures of the ALL_DEV cube, each bound to a combiner function and a reducer function
 * from FunctionName. At class load the static block unites the two functions' type lists per
 * measure and assigns one slot per distinct type. It also totals the slots each type needs, and
 * stores each measure's index map in measureIndexMap under its ordinal. newMeasureSet prepares a
 * MeasureSet from the totals, and every typed getter and setter reaches a value through the
 * measure's slot for that type.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum ALL_DEVMeasure implements MeasureInterface{
	
		
		/**
		 * Slots follow this declaration order within each type: HIT_COUNT first, then BYTES,
		 * TT_FLOW_COUNT and TT_BYTES; reordering or inserting constants shifts every later slot.
		 */
		HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		TT_FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		TT_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	ALL_DEVMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction)
	{
		// Resolving the functions at construction lets the static block read their type lists when
		// it runs.
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}
	ALL_DEVMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource)
	{
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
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
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a data type to the measure's slot in the set's list for
	 * that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	// give each measure a slot per data type used by its functions and count the slots needed per type
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for(DataType d: DataType.values())
			typeLengthMap.put(d,  0);
		for(ALL_DEVMeasure m: ALL_DEVMeasure.values())
		{
			// Merging into a HashSet means a type named by both functions gets a single slot. For
			// example, if SUM_LONG listed only ListLong, the four measures would take slots 0 to 3
			// and ListLong would need 4 slots.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: typeSet)
			{
				// Taking the count before incrementing gives zero-based slots; the seeding with 0
				// above guarantees the entry exists to unbox.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(this.ordinal());
	}
	public Integer getIndex(DataType d)
	{
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * No cube id is set here, unlike newDimensionSet; only the slot counts are handed to
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter finds this measure's slot for one type and reads it from that type's list. The
	 * lookup returns null for a type the measure's functions do not use, so call only accessors
	 * matching the declared types.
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
	 * Setters overwrite the same slots the getters read; the numbers fit only sets prepared from
	 * this enum's typeLengthMap.
	 */
	public void setLong(MeasureSet c, long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet c, Double data)
	{
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data)
	{
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	/**
	 * Uses the ListListCISByteBuffer slot, counted separately from the single-buffer
	 * ListCISByteBuffer slot.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
