/*
 * Declares the measure side of the TOPNSUB cube and maps each measure to its typed slots in a
 * MeasureSet. Each measure is built from a combiner function and a reducer function. The static
 * block merges the data types both functions list and numbers each measure's slot within each
 * type, keyed by the measure's ordinal. newMeasureSet sizes a set from the resulting per-type
 * counts, and the typed getters and setters reach a measure's value through those indexes. No
 * constants are declared, so values() is empty and every type count stays 0.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum TOPNSUB_CUBEMeasure implements MeasureInterface {
	; 

	
	/**
	 * Both functions are resolved once at construction from the FunctionGetInterface arguments,
	 * and the static block reads their type lists.
	 */
	Function combinerFunction, reducerFunction;
	String nameIdSource;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal(), so each measure gets its own map from type to index; every accessor
	 * below reads it.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	TOPNSUB_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	/**
	 * Stores source as nameIdSource; the two-argument form leaves nameIdSource null.
	 */
	TOPNSUB_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	
	public Function getCombinerFunction() { return combinerFunction; }
	public Function getReducerFunction() { return reducerFunction; }
	
	public String getNameIdSource() {
		return nameIdSource;
	}

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for (DataType d:DataType.values()) 
			typeLengthMap.put(d, 0);

		for (TOPNSUB_CUBEMeasure m:TOPNSUB_CUBEMeasure.values()) {
			// The HashSet merges the two type lists, so a type used by both functions gets one
			// slot, not two. Iteration order does not change the result because each type's
			// counter moves on its own.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// For example, if a first measure uses ListLong and a second uses ListLong and
			// ListDouble, the first gets ListLong 0 and the second gets ListLong 1 and ListDouble
			// 0. That leaves the counts at ListLong 2 and ListDouble 1.
			for (DataType d:typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Returns the map the static block built for this constant.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() { return measureIndexMap.get(ordinal()); }

	/**
	 * Returns null when this measure's functions list no such type.
	 */
	public Integer getIndex(DataType d) { return measureIndexMap.get(ordinal()).get(d); }

	/**
	 * Each call builds a new set sized from the shared per-type counts through Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);

		return m;
	}

	/**
	 * Each getter resolves this measure's index for one data type and reads that position in the
	 * matching list of the set. A type the measure does not use has no entry, so its index lookup
	 * yields null.
	 */
	public Long getLong(MeasureSet c) { return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong)); }
	public ArrayList<Long> getListLong(MeasureSet c) { return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong)); }
	public Double getDouble(MeasureSet c) { return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble)); }
	public ArrayList<Double> getListDouble(MeasureSet c) { return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble)); }
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) { return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer)); }
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) { return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer)); }
	public String getString(MeasureSet c) { return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString)); }
	public ByteBuffer getCISByteBuffer(MeasureSet c) { return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer)); }
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) { return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer)); }

	/**
	 * The setters mirror the getters and write to the same indexed position; the primitive long
	 * overload is autoboxed before it is stored.
	 */
	public void setLong(MeasureSet c, long data) { c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data); }
	public void setLong(MeasureSet c, Long data) { c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data); }
	public void setListLong(MeasureSet c, ArrayList<Long> data) { c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data); }
	public void setDouble(MeasureSet c, Double data) { c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data); }
	public void setListDouble(MeasureSet c, ArrayList<Double> data) { c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data); }

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) { c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data); }
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) { c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data); }
	public void setString(MeasureSet c, String data) { c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data); }
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) { c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data); }
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) { c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data); }

}
