/*
 * Declares the seven measures of the APN_TT_APP cube, each pairing a combiner Function with a
 * reducer Function taken from FunctionName constants. The static block runs once the constants
 * exist and gives each measure one slot in every typed list its two functions name. It keeps those
 * slots by ordinal in measureIndexMap and totals them per type in typeLengthMap. newMeasureSet
 * hands the totals to Collection.init to build a MeasureSet, and the typed accessors read or write
 * this measure's slot in the matching list. Slots follow declaration order, so reordering
 * constants changes indices.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum APN_TT_APPMeasure implements MeasureInterface {
	/**
	 * CONC_FLOW is the only measure with different combiner and reducer functions; SUBCR_COUNT
	 * uses PCSA for both stages.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), FLOW_COUNT(
			FunctionName.SUM_LONG, FunctionName.SUM_LONG), FLOW_DURATION(FunctionName.SUM_LONG,
			FunctionName.SUM_LONG), PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG), SUBCR_COUNT(
			FunctionName.PCSA, FunctionName.PCSA), CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER,
			FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant uses the three-argument constructor, so this is null for all seven measures.
	 */
	String nameIdSource;

	/**
	 * getFunction is called once per constant while the enum is initialized, so each measure keeps
	 * the Function objects it received then.
	 */
	APN_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	APN_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	/**
	 * Holds the slot totals per type across all seven measures; newMeasureSet passes it to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal. Each value maps a DataType to this measure's slot and holds only the types
	 * its combiner or reducer lists.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	// Give each measure a slot per data type used by its combiner and reducer functions
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (APN_TT_APPMeasure m : APN_TT_APPMeasure.values()) {
			// The set merges both type lists, so a type named by both functions takes one slot for
			// this measure rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The iteration order of the set does not matter, because each type has its own
			// counter. The slot depends only on how many earlier measures already use that type.
			for (DataType d : typeSet) {
				Integer i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				// ++i has already raised the total, so i - 1 is zero-based; for example, the first
				// measure to use a type gets slot 0.
				indexMap.put(d, i - 1);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when neither function of this measure lists d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike newDimensionSet, no cube id is set here; only the per-type totals reach
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed accessor resolves this measure's slot for one DataType. For a type the measure's
	 * functions don't list, the index lookup gives null instead of a slot.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public java.util.ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public java.util.ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public java.util.ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public java.util.ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * The primitive overload boxes data, so both setLong forms write the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, java.util.ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, java.util.ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, java.util.ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, java.util.ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
