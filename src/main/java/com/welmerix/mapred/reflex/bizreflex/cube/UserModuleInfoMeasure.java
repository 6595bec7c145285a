/*
 * Maps the single long-valued module-access measure onto slots in a shared MeasureSet. The static
 * block runs once the constant exists. For each constant it merges the type lists of the combiner
 * and reducer functions, then numbers each type per type across constants in declaration order.
 * typeLengthMap is left holding the per-type totals. newMeasureSet hands those totals to
 * Collection.init, and every typed getter or setter looks up this constant's slot by ordinal
 * before reading or writing the matching list in the set.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum UserModuleInfoMeasure implements MeasureInterface {
	/**
	 * The constant takes FunctionName.SUM_LONG for both roles, and the constructor turns each into
	 * a Function through getFunction.
	 */
	ModuleAccessTime(FunctionName.SUM_LONG,FunctionName.SUM_LONG);;

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Only the three-argument constructor assigns this, and the constant uses the two-argument
	 * form, so getNameIdSource returns null.
	 */
	String nameIdSource;

	private UserModuleInfoMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private UserModuleInfoMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String nameIdSource) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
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

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the live map held in measureIndexMap, not a copy, so a caller that edits it
		// changes the slots every accessor uses.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * After the static block, each value is how many constants use that type, which is the count
	 * each list in a new set needs.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Keyed by ordinal, so slots follow declaration order and reordering or inserting constants
	 * shifts them.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		// Seeding every type with zero lets the get-and-increment below unbox without meeting a
		// null.
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (UserModuleInfoMeasure m : UserModuleInfoMeasure.values()) {
			// The set drops a type that both functions report, so the measure takes one slot per
			// type rather than two.
			HashSet<DataType> t = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			t.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> map = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : t) {
				// The current count becomes this measure's slot; with one constant, every type it
				// uses gets slot 0 and a final count of 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				map.put(d, i);

			}
			measureIndexMap.put(m.ordinal(), map);
		}
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// The set is sized from the same counts that produced measureIndexMap, which keeps the two
		// in step.
		Collection.init(m, typeLengthMap);
		return m;
	}

	
	@Override
	public Long getLong(MeasureSet c) {
		// A type the measure does not use has no entry, so the null index throws
		// NullPointerException on unboxing; every accessor below behaves the same way.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		// The primitive is boxed before storing, while the overload below passes its Long
		// reference through unchanged.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
