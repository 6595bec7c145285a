/*
 * Describes the measures of the AT_N2N cube, each pairing a combiner function with a reducer
 * function, and maps each measure onto slots of a MeasureSet that keeps its values in separate
 * lists per data type. A static block runs once when the enum loads. It collects the data types
 * that each measure's two functions report, gives every such type of every measure its own index
 * within that type's list, and counts how many slots of each type the cube needs. newMeasureSet
 * passes those counts to Collection.init, and the typed getters and setters then read or write a
 * measure's value at the index recorded for it.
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

public enum AT_N2NMeasure implements MeasureInterface {
	
	
	/**
	 * The only measure here uses SUM_LONG both to combine and to reduce, so its slots come
	 * entirely from that one function's type list.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	;
	
	/**
	 * Filled from FunctionGetInterface in the constructor; the static block reads the type lists
	 * of both functions.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;	
	
	/**
	 * Slot count per data type across all measures of this cube; every DataType starts at zero, so
	 * a type no measure uses still maps to 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, so the slot positions follow the declaration order of the constants, and
	 * reordering them changes which index each measure gets.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	/* Generation a map of measure ordinal to measureIndexMap. measureIndexMap consists of index of each data type of that measure */
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>(); 
		
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		// Enum constants are built before this static block runs, so values() is complete and each
		// constant's functions are already set when their type lists are read.
		for (AT_N2NMeasure m : AT_N2NMeasure.values())
        {
			// Combiner and reducer types are merged into a set, so a type used by both functions
			// gets one slot rather than two; for TTS_B the two identical SUM_LONG lists collapse
			// into one.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet)
			{
				// The current count is the next free index for this type. With TTS_B alone, each
				// of its types gets index 0 and its count becomes 1. A second measure using
				// ListLong would get index 1 and raise that count to 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			
			measureIndexMap.put(m.ordinal(), indexMap);	
		}
		
	}
	AT_N2NMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	AT_N2NMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		// Returns the map built at class load itself, so any change made through it affects later
		// lookups by every accessor.
		return measureIndexMap.get(this.ordinal());
	}
	
	
	public Integer getIndex(DataType d) {
		// Gives null for a type that neither of this measure's functions lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// The per-type counts from the static block are passed in so the set is laid out for the
		// measures of this cube.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	
	public Long getLong (MeasureSet c) {
		// Each getter looks up this measure's index for one list type and reads that position; a
		// type the measure's functions do not use has no index in its map.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong (MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble (MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble (MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer (MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer (MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString (MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer (MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer (MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	
	public void setLong (MeasureSet c, long data) {
		// Setters replace the value at this measure's index in the matching list rather than
		// appending.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong (MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong (MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble (MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble (MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer (MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString (MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer (MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
