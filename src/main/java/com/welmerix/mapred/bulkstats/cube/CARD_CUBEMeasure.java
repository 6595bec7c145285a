/*
 * Describes the measures of CARD_CUBE: each constant carries a combiner and a reducer Function,
 * taken from FunctionName entries, and an optional name-id source. The static block merges the
 * data types that each measure's two functions list and gives the measure the next free slot in
 * each of those per-type lists, storing the slots by ordinal in measureIndexMap and the totals in
 * typeLengthMap. newMeasureSet sizes a fresh MeasureSet from the totals, and the typed getters and
 * setters find a measure's value by looking up its ordinal and then the requested type.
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

public enum CARD_CUBEMeasure implements MeasureInterface{
	DOUBLE_FIXED(FunctionName.LATEST_DOUBLE,FunctionName.LATEST_DOUBLE),
	DOUBLE_INCREMENTAL(FunctionName.BKSUM_DOUBLE,FunctionName.BKSUM_DOUBLE),
	DOUBLE_GAUGE(FunctionName.SUM_DOUBLE,FunctionName.SUM_DOUBLE),
	/**
	 * Only STRING_FIXED passes a name-id source; for the other measures getNameIdSource returns
	 * null.
	 */
	STRING_FIXED(FunctionName.LATEST_STRING,FunctionName.LATEST_STRING,"SNT_BLK_METRIC_GENERIC_BS");

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	CARD_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		// getFunction runs once per constant when the enum loads, and the constant keeps the
		// Function it returned.
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	
	CARD_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String s) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		nameIdSource = s;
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

	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal(), so reordering or inserting constants moves the slots of every later
	 * measure.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap ;
	
	// Gives each measure a slot per data type used by its combiner or reducer, keyed by ordinal
	static {
		// All types start at zero so the lookup below never yields null before being unboxed to
		// int.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer , EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for (CARD_CUBEMeasure measure : CARD_CUBEMeasure.values()) {
			// Taking the union means a type listed by both the combiner and the reducer gets one
			// shared slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(measure.getCombinerFunction().getTypeList());
			typeSet.addAll(measure.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type keeps its own counter, so the HashSet's iteration order does not change
			// which index a measure gets for a given type; for example, if the three double
			// measures listed only ListDouble they would take slots 0, 1 and 2 and the ListDouble
			// total would be 3.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(measure.ordinal(),indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		// Returns null when neither of this measure's functions lists d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	public Long getLong(MeasureSet c) {
		// Every accessor follows this pattern and is meaningful only for a type this measure's
		// functions list, since for any other type the inner lookup yields null instead of an
		// index.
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
		// CIS and PCSA buffers live in separate lists with separate slot numbering, so one measure
		// can have different indexes in each.
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Same slot as the primitive overload; this one takes the boxed value as given.
	 */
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
	
	public void setPCSAByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data) {
		// Writes the list-of-buffers slot, which exists only if one of this measure's functions
		// lists ListListCISByteBuffer.
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
	
}
