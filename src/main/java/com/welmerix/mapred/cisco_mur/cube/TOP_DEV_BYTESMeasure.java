/*
 * Defines the measures of the TOP_DEV_BYTES cube. Each measure pairs a combiner Function with a
 * reducer Function, and their type lists decide which typed slots the measure owns inside a shared
 * MeasureSet. The static block runs once after the constants exist: it gives each measure, keyed
 * by ordinal, an index per type and totals the slots per type. newMeasureSet sizes a fresh set
 * from those totals, and the typed getters and setters use the per-measure index. The constant
 * list is empty, so every total stays zero and measureIndexMap stays empty.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_DEV_BYTESMeasure implements MeasureInterface
{
	;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * The functions are fetched once here and stored, so later calls to the getters return these
	 * same Function objects.
	 */
	private TOP_DEV_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	private TOP_DEV_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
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
	
	public String getNameIdSource(){
		return nameIdSource;
	}

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Holds one index map per measure, keyed by the measure's ordinal rather than by the constant
	 * itself.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static
	{
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(TOP_DEV_BYTESMeasure m : TOP_DEV_BYTESMeasure.values())
		{
			// Merging both type lists into a set gives a type that the combiner and the reducer
			// both use one slot, not two. For example, a combiner on ListLong and a reducer on
			// ListLong and ListString take one ListLong slot and one ListString slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// The stored index is the count before the increment, so the nth measure to use a
				// type gets index n-1 in that type's list.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				indexMap.put(d, --i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike the dimension sets, no cube id is set here. With no constants, every type in the new
	 * set is sized zero.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each accessor first finds this measure's index map, then the index for the one type it
	 * handles. If the measure's functions do not use that type, the lookup yields null and the int
	 * cast throws NullPointerException, so call only the accessors that match the measure's types.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * Setters use the same two-step lookup and have the same precondition; the long and Long
	 * overloads differ only in boxing.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
