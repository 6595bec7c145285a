/*
 * Defines the measures of a cube as enum constants, each pairing a combiner Function with a
 * reducer Function, and gives each measure fixed slots inside a shared MeasureSet. The static
 * block walks the constants in ordinal order. For every data type that either function lists, it
 * hands out the next free slot of that type, so typeLengthMap ends up with the slot count per type
 * and measureIndexMap with the slots each measure owns. newMeasureSet passes those counts to
 * Collection.init, and the typed getters and setters reach a measure's value through its slot
 * number. All this static state is filled once at class load and only read afterwards.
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

public enum SearchPRI_InteractionIngressMeasure implements MeasureInterface{

	/**
	 * TTS_B is the only constant, so every data type in its combined type set gets slot 0, and
	 * typeLengthMap holds 1 for those types and 0 for all others.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), ;

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null when the two-argument constructor is used; only the three-argument form sets it.
	 */
	String nameIdSource;
	/**
	 * Slots handed out so far per data type; after class load these are the counts given to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a data type the measure uses to its slot among values of
	 * that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		// Built here and not in the constructor because an enum constructor may not read
		// non-constant static fields, and by the time this block runs every constant exists, so
		// values() is complete.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d : DataType.values()) {
			// Starting every type at zero gives each type an entry, so the unboxing get below
			// never meets a missing key.
			typeLengthMap.put(d, 0);
		}
		for (SearchPRI_InteractionIngressMeasure m : values()) {
			// Merging both type lists into a set gives a type that the combiner and the reducer
			// share one slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// The current count is the next free slot for this type; a second measure sharing
				// a type with TTS_B would get slot 1 and raise the count to 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	SearchPRI_InteractionIngressMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	SearchPRI_InteractionIngressMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getCombinerFunction()
	 */
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getReducerFunction()
	 */
	public Function getReducerFunction() {
		return reducerFunction;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getNameIdSource()
	 */
	public String getNameIdSource() {
		return nameIdSource;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getDataTypeIndexMap()
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands out the map stored in measureIndexMap itself, so changes made through it alter
		// lookups for every caller.
		return measureIndexMap.get(this.ordinal());
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	public Integer getIndex(DataType d) {
		// Gives null for a data type this measure has no slot for.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// The set has to be laid out from the same counts the static block produced, or the slots
		// used by the accessors below would not line up with it.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		// Finds this measure's ListLong slot and reads that position of c.lLong; the set should
		// come from newMeasureSet so its layout agrees with measureIndexMap.
		return c.lLong.get((measureIndexMap.get(this.ordinal())).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get((measureIndexMap.get(this.ordinal())).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get((measureIndexMap.get(this.ordinal())).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get((measureIndexMap.get(this.ordinal())).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get((measureIndexMap.get(this.ordinal())).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get((measureIndexMap.get(this.ordinal())).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get((measureIndexMap.get(this.ordinal())).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get((measureIndexMap.get(this.ordinal())).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get((measureIndexMap.get(this.ordinal())).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet c, long data) {
		// Overwrites the value at this measure's ListLong slot; the primitive is boxed to Long on
		// the way in.
		c.lLong.set((measureIndexMap.get(this.ordinal())).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set((measureIndexMap.get(this.ordinal())).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set((measureIndexMap.get(this.ordinal())).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set((measureIndexMap.get(this.ordinal())).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set((measureIndexMap.get(this.ordinal())).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set((measureIndexMap.get(this.ordinal())).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set((measureIndexMap.get(this.ordinal())).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set((measureIndexMap.get(this.ordinal())).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set((measureIndexMap.get(this.ordinal())).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set((measureIndexMap.get(this.ordinal())).get(DataType.ListListCISByteBuffer), data);
	}

	
}
