/*
 * Defines the measures of a cube as enum constants, each carrying a combiner and a reducer
 * Function, and assigns every measure fixed slots inside a MeasureSet that all measures share. The
 * static block runs once, after the constants exist. It collects the data types used by each
 * measure's two functions and hands out per-type slot numbers in declaration order, while counting
 * how many slots of each type are taken. newMeasureSet passes those counts to Collection.init. The
 * get and set methods then reach a measure's value by looking up its slot for the matching typed
 * list of the MeasureSet.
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

public enum TopInteractionsMeasure implements MeasureInterface{

	/**
	 * The only measure. It is built with the two-argument constructor, so getNameIdSource returns
	 * null for it.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Running count of slots handed out per data type across all measures. After the static block
	 * it holds the per-type totals that newMeasureSet passes on.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, this gives each measure its slot index for every type its functions use. A
	 * type the measure does not use has no entry, so looking it up yields null.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

	static {
		
		// initialize typeLengthMap
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		// iterate over each measure
		for (TopInteractionsMeasure m: TopInteractionsMeasure.values()) {
		
			// fill set for the measure. Combiner and reducer functions can have the same datatypes.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			// The HashSet drops duplicates, so a type listed by both the combiner and the reducer
			// claims only one slot for this measure.
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// iterate over each datatype and set indexes
			for (DataType d: typeSet) {
				// Takes the next free slot for this type and advances the counter. For example, if
				// two measures both used ListLong, the first would get index 0, the second index
				// 1, and the count would end at 2.
				int i = typeLengthMap.get(d); 
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			
			measureIndexMap.put(m.ordinal(), indexMap);
		}
		
	}
	
	/**
	 * Resolves both function names into Function objects when the constant is created. That
	 * happens before the static block runs, which is why the block can call getCombinerFunction
	 * and getReducerFunction.
	 */
	TopInteractionsMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	TopInteractionsMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	
	public Function getCombinerFunction(){
		return combinerFunction;
	};
	
	public Function getReducerFunction(){
		return reducerFunction;
	};
	
	public String getNameIdSource(){
		return nameIdSource;
	};
	
	/**
	 * Returns the map stored in measureIndexMap itself, so a caller that changes it changes every
	 * later slot lookup for this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Each call builds a fresh MeasureSet from the per-type counts, so all measures of this enum
	 * live in one set without sharing a slot.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
		// Reads lLong at the slot this measure holds under ListLong. Every accessor below pairs
		// one DataType key with its matching list in MeasureSet the same way.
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
		// Both setLong overloads write the same slot; this one boxes the primitive on the way in.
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
