/*
 * Defines the measures of the IngressStats cube and maps each one onto slots of a MeasureSet.
 * Every constant pairs a combiner with a reducer Function. Once all constants exist, the static
 * block merges the types those two functions report and numbers each type's slots across measures
 * in ordinal order. newMeasureSet builds a set whose per-type lists hold exactly that many slots.
 * Each typed getter or setter finds this measure's index for one DataType and accesses that
 * position.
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

public enum IngressStatsMeasure implements MeasureInterface {
	/**
	 * The sole constant; SUM_LONG for both the combine and reduce steps, and the type lists that
	 * function reports decide the slots.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * For each DataType, the total slots across measures; it becomes the per-type list length
	 * passed to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Ordinal to slot map; a measure has an entry only for types its combiner or reducer lists.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	/**
	 * Enum constants are built before the static block, so constructors see null static maps and
	 * only set instance fields.
	 */
	IngressStatsMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	/**
	 * Unused by TTS_B, so its nameIdSource stays null.
	 */
	IngressStatsMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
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

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// The same map instance the static block stored, not a copy, so changes through it alter
		// slot lookups for this measure.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		// Returns null for a type neither function lists; any typed accessor for such a type has
		// no slot to use.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		// Seeding every type with zero lets the counter below unbox without a null check.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (IngressStatsMeasure m : IngressStatsMeasure.values()) {
			// A set, so a type listed by both functions is counted once; per-type counters make
			// the set's order irrelevant to the indexes.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : typeSet) {
				// The current count for a type is this measure's slot; for example, a first
				// measure using ListDouble gets 0 and the count becomes 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Stored by ordinal, which is why every accessor looks it up with this.ordinal().
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sizes each typed list from typeLengthMap, so a type no measure uses gets length 0.
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Index lookup, then a read from lLong; the other getters repeat this with their own list and
	 * type.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer));
	}

	// Setter

	public void setLong(MeasureSet c, long data) {
		// Writes the slot getLong reads; the primitive overload and the boxed one below target the
		// same position.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),
				data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),
				data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),
				data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(
				measureIndexMap.get(this.ordinal()).get(
						DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(
				measureIndexMap.get(this.ordinal()).get(
						DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(
				measureIndexMap.get(this.ordinal()).get(
						DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(
				measureIndexMap.get(this.ordinal()).get(
						DataType.ListListCISByteBuffer), data);
	}

}
