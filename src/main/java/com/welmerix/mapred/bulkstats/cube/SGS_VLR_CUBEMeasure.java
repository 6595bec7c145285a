/*
 * Defines the SGS_VLR cube's measures, each pairing a combiner function with a reducer function,
 * and lays out where each measure's values sit in a MeasureSet. The static block gives every
 * measure one slot per data type listed by either function and keeps per-type totals.
 * newMeasureSet builds an empty set from those totals, and the typed get and set methods find
 * their slot through the measure's ordinal, so an accessor for a type the measure's functions do
 * not list looks up a null index.
 */
package com.welmerix.mapred.bulkstats.cube;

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

public enum SGS_VLR_CUBEMeasure implements MeasureInterface {
	/**
	 * Each constant uses the same function for the combine and reduce steps; only STRING_FIXED has
	 * a name-id source, the others leave it null.
	 */
	DOUBLE_FIXED (FunctionName.LATEST_DOUBLE, FunctionName.LATEST_DOUBLE),
	DOUBLE_INCREMENTAL (FunctionName.BKSUM_DOUBLE, FunctionName.BKSUM_DOUBLE),
	DOUBLE_GAUGE (FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE),
	STRING_FIXED (FunctionName.LATEST_STRING, FunctionName.LATEST_STRING, "SNT_BLK_METRIC_GENERIC_BS");

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Resolves both functions when the constant is created, so the static block can read their
	 * type lists.
	 */
	SGS_VLR_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	SGS_VLR_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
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

	/**
	 * Total slots per data type over all measures, starting at zero for every type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each entry maps a data type to that measure's position in the type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer> >();
	
	// gives each measure a slot per data type used by its combiner or reducer function
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(SGS_VLR_CUBEMeasure m : values()) {
			// The union in a set gives a type named by both functions, or twice by one, a single
			// slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so the set's iteration order changes no slot: a
			// measure's index for a type is the number of earlier measures, by ordinal, that use
			// it. If the first two measures both list ListDouble, they get slots 0 and 1 and the
			// ListDouble total becomes 2.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Returns the map stored in measureIndexMap, not a copy, so changing it moves the slots every
	 * accessor of this measure uses.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Class initialization finishes the static block first, so the totals are complete when the
	 * set is built.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter takes this measure's index for its type and reads that position of the matching
	 * list in the set.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * The long and Long overloads write the same slot; the primitive is boxed.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),  data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
