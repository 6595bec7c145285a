/*
 * Describes the measures of the AggregatedDummyTable cube and places each one in a MeasureSet
 * whose values are stored in one list per data type. Each measure holds a combiner and a reducer
 * function. When the enum loads, a static block takes the union of the data types those two
 * functions report and assigns each type a position in that type's list. It also totals the
 * positions per type across all measures. newMeasureSet sizes a fresh set from those totals, and
 * the typed accessors then resolve a measure's position through its ordinal before reading or
 * writing.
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

public enum AggregatedDummyTableMeasure implements MeasureInterface {
	
	
	/**
	 * The sole measure. It uses SUM_LONG for both roles, so the types of that function alone
	 * decide which lists it occupies.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	;
	
	/**
	 * Both functions are resolved in the constructor, and their type lists drive the slot
	 * assignment in the static block.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;	
	
	/**
	 * Total slots per data type for the whole cube; it is seeded with zero for every DataType
	 * before any measure is counted.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure's ordinal to its own type-to-index map, so the layout depends on the order in
	 * which the constants are declared.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	/* Generation a map of measure ordinal to measureIndexMap. measureIndexMap consists of index of each data type of that measure */
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>(); 
		
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		// The static block runs only after every constant has been constructed, which is why
		// values() and each constant's functions are available here.
		for (AggregatedDummyTableMeasure m : AggregatedDummyTableMeasure.values())
        {
			// A HashSet removes types that appear in both lists, giving a shared type a single
			// slot; for TTS_B both lists are the same, so the union is just SUM_LONG's types.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet)
			{
				// The running count for a type doubles as the index handed out. TTS_B alone takes
				// index 0 in each of its types and leaves their counts at 1. A later measure
				// sharing a type would take index 1 and raise that count to 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			
			measureIndexMap.put(m.ordinal(), indexMap);	
		}
		
	}
	AggregatedDummyTableMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	AggregatedDummyTableMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		// Hands back the map stored at class load, not a copy, so edits through it change what
		// every accessor finds.
		return measureIndexMap.get(this.ordinal());
	}
	
	
	public Integer getIndex(DataType d) {
		// Returns null when this measure's functions do not list the requested type.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Built from the totals computed at class load, so the set has room for the slots the
		// static block assigned.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	
	/**
	 * Getters resolve this measure's index for a single list type; calling one for a type that is
	 * absent from the measure's map finds no index to read.
	 */
	public Long getLong (MeasureSet c) {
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

	
	/**
	 * Setters overwrite the value already held at this measure's index in the matching list
	 * instead of appending a new one.
	 */
	public void setLong (MeasureSet c, long data) {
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
