/*
 * Describes the measures of the RAT_SEG_DEV cube: each constant names a combiner function and a
 * reducer function. The data types those functions need decide where the measure's values live in
 * a MeasureSet. The static block runs once and gives each measure one slot per needed type. It
 * also counts the total slots per type, which newMeasureSet passes to Collection.init. All typed
 * getters and setters resolve a slot from the measure's ordinal and a DataType, then access that
 * position in the matching list of the set.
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

public enum RAT_SEG_DEVMeasure implements MeasureInterface {

	/**
	 * Each constant takes slots in the typed lists named by the merged type lists of its two
	 * functions.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG), 
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	/**
	 * The only constant with different combiner and reducer functions, so its slots cover the
	 * union of both type lists.
	 */
	CONC_FLOW(
			FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER)
	;

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Every constant uses the two-argument constructor, so this is null for all of them.
	 */
	String nameIdSource;

	/**
	 * Zero for every type at first; once the static block ends it holds the slot count per type
	 * summed over all measures.
	 */
	static EnumMap<DataType, Integer> typeIndexMap;
	/**
	 * Ordinal to per-type slot map; a type absent from a measure's functions has no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> indexTemp;

	static {
		typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		indexTemp = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeIndexMap.put(d, 0);
		}

		// Constants already exist when this runs, because enum constants are initialised first;
		// declaration order decides which slot each measure gets.
		for (RAT_SEG_DEVMeasure m : RAT_SEG_DEVMeasure.values()) {
			// Merging into a set keeps a type shared by combiner and reducer from taking two
			// slots.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type keeps its own running counter, so set iteration order does not change the
			// result: if FLOW_COUNT and FLOW_DURATION each need only type T, they get slots 0 and
			// 1 and T's total becomes 2.
			for (DataType d : typeSet) {
				int i = typeIndexMap.get(d);
				typeIndexMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			indexTemp.put(m.ordinal(), indexMap);
		}
	}

	RAT_SEG_DEVMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	RAT_SEG_DEVMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Returns the stored map, not a copy; edits to it change this measure's lookups.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return indexTemp.get(this.ordinal());
	}

	/**
	 * Null for a type this measure's functions do not use.
	 */
	public Integer getIndex(DataType d) {
		return indexTemp.get(this.ordinal()).get(d);
	}

	/**
	 * A fresh set for each call, with per-type sizes matching the totals, so every slot index from
	 * indexTemp fits.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeIndexMap);
		return m;
	}

	/**
	 * Slot lookup first, then the list access; only types in this measure's function type lists
	 * have a slot.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(indexTemp.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(indexTemp.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(indexTemp.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(indexTemp.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(indexTemp.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(indexTemp.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(indexTemp.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(indexTemp.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(indexTemp.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet c, long data) {
		c.lLong.set(indexTemp.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * This boxed overload can also store null; the primitive one cannot.
	 */
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(indexTemp.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(indexTemp.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(indexTemp.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(indexTemp.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(indexTemp.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(indexTemp.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(indexTemp.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(indexTemp.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(indexTemp.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
