/*
 * Defines a cube's measures as enum constants, each pairing a combiner Function with a reducer
 * Function, and gives each measure its own slots in the typed lists of a MeasureSet. The static
 * initializer assigns each measure the next free index in each DataType list its two functions
 * use, and counts how many slots each type needs overall. newMeasureSet builds a MeasureSet sized
 * from those counts. The typed get and set methods then read or write the slot this measure owns.
 * Java runs the static initializer before any constant or static method is used, so the index maps
 * are always ready.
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

public enum searchPrefixIngressPeerCubeMeasure implements MeasureInterface {

	/**
	 * Both functions are SUM_LONG, so the union of their type lists is just that one function's
	 * list.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	;
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Set only by the three-argument constructor, so it is null for TTS_B.
	 */
	String nameIdSource;
	/**
	 * For each DataType, the number of slots all measures need together; newMeasureSet sizes every
	 * MeasureSet from it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by measure ordinal; each value maps a DataType to the index this measure owns in that
	 * type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		// Seeding every type with zero keeps the int unboxing in the loop below from meeting a
		// null, and leaves unused types at length 0.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Enum constants are built before the static fields declared after them, so the
		// constructors cannot fill these maps and the work is done here instead.
		for(searchPrefixIngressPeerCubeMeasure m : searchPrefixIngressPeerCubeMeasure.values()) {
			// The HashSet drops a type listed by both functions, so a measure takes one slot per
			// type. For example, if the first measure uses ListLong it gets index 0 and ListLong's
			// length becomes 1; a later measure using ListLong would get 1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private searchPrefixIngressPeerCubeMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	private searchPrefixIngressPeerCubeMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String source) {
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
		return measureIndexMap.get(ordinal());
	}
	public Integer getIndex(DataType d) {
		// Null when neither of this measure's functions lists type d.
		return measureIndexMap.get(ordinal()).get(d);
	}
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// The slot counts cover every measure in this enum, so one MeasureSet holds values for all
		// of them.
		Collection.init(m, typeLengthMap);
		return m;
		
	}

	public Long getLong(MeasureSet c) {
		// Uses the ListLong slot given to this measure; if its functions do not list ListLong, the
		// looked-up index is null.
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
	

  
	public void setLong(MeasureSet c, long data) {
		// The long and Long overloads write the same slot.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}


}
