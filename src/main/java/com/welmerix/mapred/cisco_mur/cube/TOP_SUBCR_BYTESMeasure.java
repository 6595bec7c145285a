/*
 * Declares the single TOP_SUBCR_BYTES measure, FLOW_COUNT, whose combiner and reducer both come
 * from FunctionName.NOP, and assigns it MeasureSet slots. The static block takes the union of the
 * types reported by the two functions, gives each type the next free slot, and stores that map
 * under the measure's ordinal. It also keeps per-type totals in typeLengthMap. newMeasureSet sizes
 * a set from those totals, and the typed accessors read or write FLOW_COUNT's slot for the
 * requested type.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum TOP_SUBCR_BYTESMeasure implements MeasureInterface{
	
	/**
	 * Both functions come from NOP, so FLOW_COUNT gets slots for exactly the types that NOP's
	 * Function reports through getTypeList.
	 */
	FLOW_COUNT(FunctionName.NOP, FunctionName.NOP);
	/**
	 * Set once from the FunctionGetInterface arguments; the static block reads their type lists to
	 * size the slots.
	 */
	Function combinerFunction, reducerFunction;
	String nameIdSource;

	TOP_SUBCR_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	TOP_SUBCR_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		// Recorded only by this constructor form; getNameIdSource returns it.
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
	 * Per-type slot totals. With one measure, each type is 1 if FLOW_COUNT's functions list it and
	 * 0 otherwise.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps an ordinal to a type-to-slot map; with one measure, its only key is 0.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(TOP_SUBCR_BYTESMeasure m : TOP_SUBCR_BYTESMeasure.values()) {
			// The union keeps one slot per type even though the combiner and the reducer both come
			// from NOP.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			int i;
			for(DataType d : typeSet) {
				i = typeLengthMap.get(d);
				// FLOW_COUNT is the only measure, so every type it uses gets slot 0.
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the map that the static block stored for this constant's ordinal.
		return measureIndexMap.get(ordinal());
	}
	
	public Integer getIndex(DataType d) {
		// Returns null when d is not among the types listed by FLOW_COUNT's functions.
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	/**
	 * Unlike newDimensionSet, this sets no cube id; each list is sized from typeLengthMap alone.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, TOP_SUBCR_BYTESMeasure.typeLengthMap);
		return m;
	}	
	
	/**
	 * Every getter finds this measure's slot for the type and then reads that list. For a type
	 * that NOP's functions do not list, the slot lookup gives null, so no valid index exists.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * Each setter writes into the same slot that its matching getter reads, under the same need
	 * for the type to be listed.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
