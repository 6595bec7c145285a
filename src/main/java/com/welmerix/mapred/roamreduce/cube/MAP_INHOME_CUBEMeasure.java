/*
 * Defines the three measures of the MAP_INHOME_CUBE cube, each holding a combiner and a reducer
 * Function, and gives each measure per-type slots in a MeasureSet. During class initialization the
 * static block unions the types reported by each measure's two functions. It hands out the next
 * free slot of each type and keeps the per-type totals in typeLengthMap. newMeasureSet sizes a set
 * through Collection.init with those totals. Every typed accessor fetches this measure's slot from
 * measureIndexMap by ordinal, then reads or writes that position.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum MAP_INHOME_CUBEMeasure implements MeasureInterface {

	MDN(FunctionName.NOP,FunctionName.NOP),
	CELL_ID(FunctionName.NOP,FunctionName.NOP),
	DISTANCE_FROM_HOME(FunctionName.NOP,FunctionName.NOP);

	@SuppressWarnings("unused")
	Function combinerFunction;
	@SuppressWarnings("unused")
	Function reducerFunction;
	@SuppressWarnings("unused")
	String nameIdSource;

	/**
	 * Per DataType, how many measure slots of that type exist; seeded with 0 for every type before
	 * counting.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Ordinal-keyed; inserting or moving a constant renumbers the slots of the measures after it.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap;

	/**
	 * Functions are fetched once at construction. All three constants pass FunctionName.NOP, so
	 * their type sets come from that one function's type list.
	 */
	MAP_INHOME_CUBEMeasure(FunctionGetInterface combiner,FunctionGetInterface reducer){
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}

	MAP_INHOME_CUBEMeasure(FunctionGetInterface combiner,FunctionGetInterface reducer, String nameIdSource){
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
		this.nameIdSource = nameIdSource;
	}

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();

		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(MAP_INHOME_CUBEMeasure m : MAP_INHOME_CUBEMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			// The set collapses a type named by both functions into a single slot.
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Because counters are per type, iteration order does not matter: a slot equals how
			// many earlier measures use that type. If MDN and DISTANCE_FROM_HOME used ListDouble
			// and CELL_ID did not, MDN would get ListDouble slot 0, DISTANCE_FROM_HOME slot 1, and
			// the total would be 2.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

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
	 * Returns the live map stored for this ordinal; edits by a caller change later lookups.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Gives null when this measure's functions list no such type.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * No cube id is set on a measure set here, only the per-type totals.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);

		return m;
	}

	/**
	 * Every accessor below depends on this measure having a slot for the named type; without one
	 * the slot lookup yields null.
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
	 * Both setLong overloads target the same ListLong slot.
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

	/**
	 * A position exists only when the measure's functions report ListString.
	 */
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**
	 * Stores the whole list object into one slot of the list-of-lists for ListListCISByteBuffer.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
