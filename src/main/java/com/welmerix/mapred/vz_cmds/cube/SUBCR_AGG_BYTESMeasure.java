/*
 * Describes the measure layout of the SUBCR_AGG_BYTES cube: BYTES and FLOW_COUNT, each pairing a
 * combiner function and a reducer function taken from FunctionName. The static initializer asks
 * both functions of every measure for the DataTypes they use and gives the measure one slot per
 * distinct type. It stores those slots under the measure's ordinal in measureIndexMap and totals
 * the per-type counts in typeLengthMap. newMeasureSet hands the totals to Collection.init. The
 * typed getters and setters then find a measure's values in a MeasureSet through its slot map.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

/**
 * Declaration order drives slot assignment, so reordering or inserting constants moves the slots
 * of every later measure that shares a DataType.
 */
public enum SUBCR_AGG_BYTESMeasure implements MeasureInterface {  //all measures of tuple
		BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
;

	/**
	 * Both functions are resolved once, at construction, via getFunction(); their getTypeList()
	 * results decide which typed slots the measure receives.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Slot total per DataType across all measures, built in the static block and handed to
	 * Collection.init by newMeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}

	SUBCR_AGG_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	SUBCR_AGG_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	/**
	 * Maps a measure's ordinal to its DataType->slot map. It is filled only in the static block
	 * and read by every accessor below.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (SUBCR_AGG_BYTESMeasure m : values()) {
			// The HashSet merges the two type lists, so a type used by both the combiner and the
			// reducer gets a single slot for the measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order is unspecified, but each DataType has its own counter, so
			// the slot a measure gets for a type is the number of earlier measures using that
			// type. For example, if BYTES and FLOW_COUNT each used ListLong, BYTES would get slot
			// 0, FLOW_COUNT slot 1, and the ListLong total would end at 2.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d).intValue();
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, (i));
			}
			// The map is keyed by ordinal rather than by constant, which is why every lookup below
			// goes through this.ordinal().
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike the dimension factories, this sets no id on the new set; it only passes the per-type
	 * totals to Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed accessor follows one pattern: fetch this measure's slot map, take the slot for
	 * one DataType, then access that list of c. If a measure's functions do not use that DataType,
	 * there is no entry, and intValue() on the null result throws NullPointerException.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong).intValue());
	}
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong).intValue());
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble).intValue());
	}
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble).intValue());
	}

	/**
	 * PCSA and CIS buffers sit in separate lists keyed by their own DataTypes, so a measure's PCSA
	 * slot and CIS slot are numbered independently.
	 */
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer).intValue());
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer).intValue());
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString).intValue());
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer).intValue());
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer).intValue());
	}

	/**
	 * Writes the slot that getLong reads; this overload boxes the primitive argument.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong).intValue(), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong).intValue(), data);
	}
	
	/**
	 * Stores a whole list in this measure's ListListLong slot, replacing the list that was there.
	 */
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong).intValue(), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble).intValue(), data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble).intValue(), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer).intValue(), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer).intValue(), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString).intValue(), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer).intValue(), data);
	}
	/**
	 * Stores a whole buffer list in this measure's ListListCISByteBuffer slot; it fails like the
	 * other accessors if the measure has no such type.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer).intValue(), data);
	}
}
