/*
 * Describes the QE_ENRICHED_SUBCR_DATA cube's measures and maps each one to typed slots in a
 * MeasureSet. Each measure pairs a combiner function with a reducer function. The static block
 * takes the union of the types both functions list and gives the measure one slot per type. That
 * slot is numbered by how many measures with a lower ordinal use the same type. measureIndexMap
 * keys these indexes by ordinal, and newMeasureSet builds a set from the per-type totals. Each
 * typed accessor first resolves the measure's index for its type, then reads or writes the
 * matching list in the set.
 */
package com.welmerix.mapred.midm.cube;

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

public enum QE_ENRICHED_SUBCR_DATAMeasure implements MeasureInterface {

	/**
	 * The constant list is empty, so values() returns no measures and every total in typeLengthMap
	 * stays 0.
	 */
	;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	QE_ENRICHED_SUBCR_DATAMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	/**
	 * Same as the two-argument form, but also records the source that getNameIdSource returns.
	 */
	QE_ENRICHED_SUBCR_DATAMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}

	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	public Function getReducerFunction() {
		return this.reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Per-type slot totals across all measures. Each starts at 0 so the loop below can read a
	 * count before incrementing it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps ordinal to that measure's type-to-index map; an ordinal with no entry makes every
	 * accessor's lookup fail on the null map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (QE_ENRICHED_SUBCR_DATAMeasure m: QE_ENRICHED_SUBCR_DATAMeasure.values()) {
			// A type named by both functions enters the set once, so it takes one slot rather than
			// two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Types are counted independently, so set order is irrelevant. With measure 0 using
			// ListString and measure 1 using ListString and ListListLong, measure 1 gets
			// ListString index 1 and ListListLong index 0.
			for (DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	/**
	 * Sets no cube id; only the per-type totals are passed to Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}


	public Long getLong(MeasureSet c) {
			// Resolves the index through this constant's ordinal; a measure whose functions list
			// no ListLong gets a null index.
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
	

	public void setLong(MeasureSet c, long data) {
			// Writes the same slot that getLong reads; this overload and the boxed one below
			// resolve the index identically.
			c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data) {
			c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
			c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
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
