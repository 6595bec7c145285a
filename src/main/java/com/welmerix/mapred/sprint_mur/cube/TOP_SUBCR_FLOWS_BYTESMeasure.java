/*
 * Declares the measures of one cube, each pairing a combiner function with a reducer function
 * taken from FunctionName. During class initialisation, each measure gets one slot per data type
 * its two functions use. Slots are numbered per type across the measures in declaration order, and
 * the per-type totals are kept so newMeasureSet can hand them to Collection.init. The getters and
 * setters find this measure's slot for the requested type through its ordinal, then index the
 * matching list field of the MeasureSet. They therefore expect a MeasureSet prepared from these
 * same totals, as newMeasureSet prepares it.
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

public enum TOP_SUBCR_FLOWS_BYTESMeasure implements MeasureInterface {

	/**
	 * All three constants use SUM_LONG for both stages and the two-argument constructor, so
	 * nameIdSource stays null for each. Slot numbers follow declaration order, so reordering or
	 * inserting constants can change the indices of those declared after.
	 */
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	BYTES_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	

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

	/**
	 * Resolved once per constant in the constructor, during class initialisation; their type lists
	 * are what the static block reads to assign slots.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Null unless the three-argument constructor supplies a source.
	 */
	String nameIdSource;

	/**
	 * The functions are fetched here, before the static block runs, so getTypeList can be called
	 * on them there.
	 */
	TOP_SUBCR_FLOWS_BYTESMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	TOP_SUBCR_FLOWS_BYTESMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	
	/**
	 * Holds the number of slots per data type across all measures. It starts at zero for every
	 * DataType and, after the static block, holds how many measures use each type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Keyed by constant ordinal; each inner map gives, for every data type the measure uses, the
	 * measure's position in that type's list, and types it does not use are absent.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		// Every type is seeded with zero first, so the get below never returns null for unboxing
		// into int.
		for(DataType d : DataType.values())
			typeLengthMap.put(d,0);
        for(TOP_SUBCR_FLOWS_BYTESMeasure m : TOP_SUBCR_FLOWS_BYTESMeasure.values()) {
            // Merging both type lists into a set gives a type used by both combiner and reducer
            // one slot, not two. Iteration order does not matter, because each type keeps its own
            // counter.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            for(DataType d : typeSet) {
            	// The running count becomes this measure's index and is then bumped. For example,
            	// if SUM_LONG's type list were only ListLong, FLOW_COUNT would get 0, BYTES_COUNT
            	// 1 and COUNT 2, leaving ListLong at 3.
            	int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            // Stored under the ordinal because every accessor looks its map up with
            // this.ordinal().
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
	
	/**
	 * Returns the map held in measureIndexMap itself, not a copy, so changes made through it alter
	 * lookups for all callers.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Null when neither of this measure's functions lists type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Collection.init receives the totals for every measure of this enum, not just one, so a
	 * single MeasureSet carries all of them.
	 */
	public static MeasureSet newMeasureSet() {
    	MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

	/**
	 * Resolves this measure's ListLong position, then reads c.lLong there. Each getter below
	 * follows the same pattern with its own DataType and list field, and the position lookup is
	 * null for a type this measure does not use.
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
	 * The primitive and boxed overloads write to the same slot; the compiler picks one by the
	 * argument's static type.
	 */
	public void setLong(MeasureSet c, long data) {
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
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
	
}
