/*
 * Defines the three measures of the MAP_COMP_CELL_VOICE cube, each pairing a combiner and a
 * reducer Function, and assigns each measure its own slots inside a MeasureSet. At class load the
 * static block merges the data types each measure's two functions report. It numbers this
 * measure's slot per type and totals the slots of every type in typeLengthMap. newMeasureSet
 * passes those totals to Collection.init. Each typed getter or setter then looks up this measure's
 * slot in measureIndexMap by ordinal before touching the list of that type.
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

public enum MAP_COMP_CELL_VOICEMeasure implements MeasureInterface {

	CELL_ID(FunctionName.NOP,FunctionName.NOP),
	COUNTY(FunctionName.NOP,FunctionName.NOP),
	TONNAGE(FunctionName.NOP,FunctionName.NOP);

	@SuppressWarnings("unused")
	Function combinerFunction;
	@SuppressWarnings("unused")
	Function reducerFunction;
	@SuppressWarnings("unused")
	String nameIdSource;

	/**
	 * Per DataType, the number of measures needing a slot of that type. Every type starts at 0, so
	 * types no measure uses still have an entry.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a DataType to this measure's position in the list of that
	 * type, so reordering constants changes every slot.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap;

	/**
	 * Both functions are resolved once here. Every constant passes FunctionName.NOP, so the layout
	 * depends only on the type list that function reports.
	 */
	MAP_COMP_CELL_VOICEMeasure(FunctionGetInterface combiner,FunctionGetInterface reducer){
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}

	MAP_COMP_CELL_VOICEMeasure(FunctionGetInterface combiner,FunctionGetInterface reducer, String nameIdSource){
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

		for(MAP_COMP_CELL_VOICEMeasure m : MAP_COMP_CELL_VOICEMeasure.values()) {
			// Merging into a set means a type listed by both the combiner and the reducer takes
			// one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Iteration order of the set cannot change the result, because each type keeps its own
			// counter: a measure's slot for a type equals the number of earlier measures using
			// that type. For example, if all three measures used only ListLong, CELL_ID, COUNTY
			// and TONNAGE would get slots 0, 1 and 2, and ListLong's total would be 3.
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
	 * Returns the stored map itself, not a copy, so a caller's changes alter later lookups.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Yields null for a type absent from this measure's merged type set.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike the dimension set, no cube id is assigned here; only the per-type totals are passed
	 * on.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);

		return m;
	}

	/**
	 * Each accessor resolves this measure's slot for one fixed type. It finds a position only when
	 * that type is in the measure's merged set; otherwise the lookup yields null.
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
	 * Both setLong overloads resolve and write the same ListLong slot.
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
	 * Same slot rule as the getters: the measure's functions must report ListString for a position
	 * to exist.
	 */
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**
	 * Writes the whole list object into one slot of the list-of-lists, keyed by
	 * ListListCISByteBuffer.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
