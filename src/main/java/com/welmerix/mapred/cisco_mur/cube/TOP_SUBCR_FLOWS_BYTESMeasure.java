/*
 * Defines the three measures of this cube and gives each one its own slot in the typed lists of a
 * MeasureSet. Each measure uses the same summing function in both the combiner and the reducer
 * stage. The static block gives every measure one index for each data type its functions use, and
 * counts how many slots each type needs; newMeasureSet sizes a fresh set from those counts. The
 * get and set methods then read or write this measure's slot in the list for one type, so they
 * line up only with sets built by newMeasureSet.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum TOP_SUBCR_FLOWS_BYTESMeasure implements MeasureInterface{
	
	/**
	 * Indices are handed out in this declaration order: for any type all three use, FLOW_COUNT
	 * gets 0, BYTES_COUNT 1 and COUNT 2, and that type's count ends at 3. Moving a constant moves
	 * its slot.
	 */
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	BYTES_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds the number of slots per data type across all measures, and serves as the next free
	 * index while the static block runs.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each value maps a data type to this measure's position within that type's
	 * list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	
	static {
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(TOP_SUBCR_FLOWS_BYTESMeasure m : TOP_SUBCR_FLOWS_BYTESMeasure.values()) {
			// The union drops duplicates, so a type used by both the combiner and the reducer
			// takes a single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// The current count becomes this measure's index for the type, then the count
				// grows by one for the next measure.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Only resolves the two functions; slot numbering waits for the static block, which runs once
	 * every constant exists.
	 */
	private TOP_SUBCR_FLOWS_BYTESMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}
	
	private TOP_SUBCR_FLOWS_BYTESMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
	}

	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		// EnumMap.get gives null for a type this measure's functions do not use.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Each call returns a new set whose lists are sized from typeLengthMap, which is the layout
	 * every accessor below assumes.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
		// Each getter reads the position this measure owns in the list for one data type.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		// Both setLong overloads write the same slot of the long list.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
