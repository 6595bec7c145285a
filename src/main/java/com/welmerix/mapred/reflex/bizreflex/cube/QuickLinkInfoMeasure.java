/*
 * Lists the measures of the QuickLinkInfo cube as enum constants, pairing a combiner Function with
 * a reducer Function. A static block runs after the constants are built and assigns each measure
 * one slot per data type its functions use, counting slots separately for every type.
 * newMeasureSet passes those counts to Collection.init. The typed accessors fetch the measure's
 * slot index from measureIndexMap by ordinal and read or write that position in the MeasureSet
 * list for the type.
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

public enum QuickLinkInfoMeasure implements MeasureInterface {
	/**
	 * The single measure sums longs in both the combine and the reduce step, so it claims slot 0
	 * of each type in the SUM_LONG type list.
	 */
	QLAccessTime(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	;
	
	/**
	 * Filled from the FunctionGetInterface arguments at construction. The static block depends on
	 * both being set to read their type lists.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Totals per DataType after every measure has been placed. Types that no function uses stay at
	 * 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Indexed by the constant's ordinal, not by the constant itself.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static
	{	
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		EnumMap<DataType, Integer> indexMap;
		HashSet<DataType> typeSet;
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(QuickLinkInfoMeasure m : values())
		{
			// A set is used so that a type listed by both functions counts once for this measure.
			typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			indexMap = new EnumMap<DataType, Integer>(DataType.class);
			int i;
			for(DataType d : typeSet)
			{
				// Reads the next free slot for type d, advances the counter and records the slot
				// for this measure. For example, with a SUM_LONG type list of one type,
				// QLAccessTime gets slot 0 and the total for that type becomes 1.
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	QuickLinkInfoMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}
	
	QuickLinkInfoMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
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
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null for a type that neither function declares.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Every MeasureSet built here has the same layout, so any constant's indices apply to it.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Like the other typed accessors, this one works only when the measure's functions include the
	 * matching list type. Otherwise the index lookup gives null.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * The primitive overload boxes the value. The Long overload below writes the same slot.
	 */
	public void setLong(MeasureSet c, long d) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}

	public void setLong(MeasureSet c, Long d) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> d) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), d);
	}
	
	public void setDouble(MeasureSet c, Double d) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), d);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> d) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), d);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer d) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), d);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> d) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), d);
	}
	
	public void setString(MeasureSet c, String s) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), s);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer d) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), d);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> d) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), d);
	}
}
