/*
 * Describes the measures of one cube: each constant pairs a combiner function with a reducer
 * function, and the data types those two functions use decide where the measure's values sit
 * inside a MeasureSet. The static block runs once, after all constants are built. It hands each
 * measure a slot number per data type and counts how many slots each type needs in total.
 * newMeasureSet uses those totals to prepare a set. Every getter and setter turns the measure's
 * ordinal and a DataType into a slot index, then reads or writes that position in the matching
 * typed list of the set.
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

public enum RAT_SEG_APPMeasure implements MeasureInterface {

	/**
	 * The type lists of both functions, merged, decide which typed lists this measure takes a slot
	 * in.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG), 
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	/**
	 * CONC_HIT is the only constant whose combiner and reducer functions differ, so its slots come
	 * from the union of two different type lists.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER), ;

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant uses the three-argument constructor, so this stays null for every measure.
	 */
	String nameIdSource;


	/**
	 * Starts at zero for every type; after the static block it holds how many slots each type
	 * needs across all measures, which newMeasureSet passes on.
	 */
	static EnumMap<DataType, Integer> typeIndexMap;
	/**
	 * Keyed by ordinal; each value maps a data type to this measure's slot within that type's
	 * list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> indexTemp;

	static {
		typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
		indexTemp = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeIndexMap.put(d, 0);
		}

		// Enum constants are initialised before this block runs, so their functions are already
		// set here. Declaration order fixes slot numbers: reordering constants moves measures to
		// other positions in a set.
		for (RAT_SEG_APPMeasure m : RAT_SEG_APPMeasure.values()) {
			
			// The set merges duplicates, so a type used by both the combiner and the reducer gets
			// one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// HashSet order does not matter because each type has its own counter; if DOWN_BYTES
			// and UP_BYTES each use only type T, DOWN_BYTES gets slot 0, UP_BYTES slot 1, and the
			// total for T ends at 2.
			for (DataType d : typeSet) {
				int i = typeIndexMap.get(d);
				typeIndexMap.put(d, i + 1);
				indexMap.put(d, i);
			}

			indexTemp.put(m.ordinal(), indexMap);
		}
	}

	RAT_SEG_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	RAT_SEG_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = source;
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
	 * Returns the shared map itself, so changing it alters every later lookup for this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return indexTemp.get(this.ordinal());
	}

	/**
	 * Yields null for any type that neither of this measure's functions uses.
	 */
	public Integer getIndex(DataType d) {
		return indexTemp.get(this.ordinal()).get(d);
	}

	/**
	 * Each call builds a new set sized from the per-type totals, so every measure's slot index is
	 * in range for it.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeIndexMap);
		return m;
	}

	/**
	 * Getters read slot indexes only for types in this measure's function type lists; other types
	 * have no index.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(indexTemp.get(this.ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(indexTemp.get(this.ordinal()).get(
				DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(indexTemp.get(this.ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(indexTemp.get(this.ordinal())
				.get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(indexTemp.get(this.ordinal())
				.get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(indexTemp.get(
				this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(indexTemp.get(this.ordinal()).get(
				DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(indexTemp.get(this.ordinal())
				.get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(indexTemp.get(
				this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet c, long data) {
		c.lLong.set(indexTemp.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * Unlike the primitive overload, this one can store null.
	 */
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(indexTemp.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(indexTemp.get(this.ordinal()).get(DataType.ListListLong),
				data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble
				.set(indexTemp.get(this.ordinal()).get(DataType.ListDouble),
						data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(
				indexTemp.get(this.ordinal()).get(DataType.ListListDouble),
				data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(indexTemp.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(indexTemp.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(indexTemp.get(this.ordinal()).get(DataType.ListString),
				data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(indexTemp.get(this.ordinal()).get(
				DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(indexTemp.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}

}
