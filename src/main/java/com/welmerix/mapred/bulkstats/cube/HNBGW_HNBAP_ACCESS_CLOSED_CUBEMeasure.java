/*
 * Describes the measures of the HNBAP access-closed cube. Each measure pairs a combiner Function
 * with a reducer Function and reserves slots in a MeasureSet, whose values are kept in one list
 * per DataType. The static block takes the union of the DataTypes both functions report, gives the
 * measure the next free slot of each such type, and records the layout per ordinal in
 * measureIndexMap. newMeasureSet sizes an empty set from the accumulated per-type totals. The many
 * typed getters and setters then read or write this measure's slot in the list for the requested
 * type.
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

public enum HNBGW_HNBAP_ACCESS_CLOSED_CUBEMeasure implements MeasureInterface {

	/**
	 * Every constant passes the same FunctionName for the combiner and the reducer, so its slot
	 * set is just that function's type list.
	 */
	DOUBLE_FIXED(FunctionName.LATEST_DOUBLE, FunctionName.LATEST_DOUBLE),
	DOUBLE_INCREMENTAL(FunctionName.BKSUM_DOUBLE, FunctionName.BKSUM_DOUBLE),
	DOUBLE_GAUGE(FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE),
	STRING_FIXED(FunctionName.LATEST_STRING, FunctionName.LATEST_STRING, "SNT_BLK_METRIC_GENERIC_BS");

	/**
	 * Resolved from the FunctionGetInterface at construction; the static block queries these for
	 * getTypeList, so they must be set before it runs, which enum initialization order guarantees.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Total slots per DataType across all measures; it starts at 0 for every type and is handed to
	 * Collection.init when a MeasureSet is built.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, so the map for a measure is tied to its position in the declaration;
	 * reordering constants changes which slot layout each one gets.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>>  measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);		
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for (HNBGW_HNBAP_ACCESS_CLOSED_CUBEMeasure m : HNBGW_HNBAP_ACCESS_CLOSED_CUBEMeasure.values()) {
			// A type reported by both the combiner and the reducer lands in the set once and so
			// takes a single slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order does not matter because each type has its own counter: if DOUBLE_FIXED
			// and DOUBLE_INCREMENTAL each report one type T, the first gets T slot 0 and the
			// second T slot 1, leaving typeLengthMap at 2 for T.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Stored even when the type set is empty, so getDataTypeIndexMap never returns null
			// for a declared measure.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	
	}
	HNBGW_HNBAP_ACCESS_CLOSED_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	/**
	 * Only STRING_FIXED uses this form; the others leave nameIdSource null.
	 */
	HNBGW_HNBAP_ACCESS_CLOSED_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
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
	 * Returns the shared map itself, so changes made through it alter the slot layout for every
	 * caller.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Yields null when neither of this measure's functions reports the given type.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike the dimension factory, this sets no cube id; it only sizes the lists from the totals
	 * computed in the static block.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	/**
	 * Each getter looks up this measure's slot for one DataType and reads that position from the
	 * matching list of the set; calling one for a type the measure's functions do not report gives
	 * a null index.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(	DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(	DataType.ListListDouble));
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
	return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(	DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	/**
	 * The setters mirror the getters: they overwrite the existing element at this measure's slot,
	 * so they rely on the set having been built by newMeasureSet with lists already at full
	 * length.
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
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListListCISByteBuffer), data);
	}

}
