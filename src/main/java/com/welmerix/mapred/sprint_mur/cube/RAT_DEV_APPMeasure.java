/*
 * Describes each measure of the RAT_DEV_APP cube by a combiner and a reducer function and lays out
 * where its values sit in a MeasureSet. The static block takes the union of both functions' type
 * lists for each measure and gives that measure the next free slot in each such type's list, in
 * declaration order. Slot maps are kept under the measure's ordinal, with per-type totals in
 * typeLengthMap. newMeasureSet sizes a fresh set from those totals, and the typed getters and
 * setters reach a measure's own slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum RAT_DEV_APPMeasure implements MeasureInterface {
	DOWN_BYTES(
	FunctionName.SUM_LONG,
	FunctionName.SUM_LONG
	),
	UP_BYTES(
	FunctionName.SUM_LONG,
	FunctionName.SUM_LONG
	),
	HIT_COUNT(
	FunctionName.SUM_LONG,
	FunctionName.SUM_LONG
	),
	HIT_DURATION(
	FunctionName.SUM_LONG,
	FunctionName.SUM_LONG
	),
	PEAK_HIT_DUR(
	FunctionName.MAX_LONG,
	FunctionName.MAX_LONG
	),
	SUBCR_COUNT(
	FunctionName.PCSA,
	FunctionName.PCSA
	),
	CONC_HIT(
	FunctionName.CONCURRENT_FUNC_COMBINER,
	FunctionName.CONCURRENT_FUNC_REDUCER
	);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Both function objects are fetched once at construction; every constant here uses this form,
	 * so nameIdSource stays null.
	 */
	RAT_DEV_APPMeasure(FunctionGetInterface cf , FunctionGetInterface rf) { 
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	RAT_DEV_APPMeasure(FunctionGetInterface cf , FunctionGetInterface rf, String source) { 
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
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
	 * Total slots per type across all measures, handed to Collection.init for each new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = 
			new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal(), so a measure's slots follow its position among the constants; data laid
	 * out under one declaration order only lines up with code using the same order.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap = 
			new HashMap<Integer, EnumMap<DataType,Integer>>();

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for (RAT_DEV_APPMeasure m : RAT_DEV_APPMeasure.values()) {
			// The set holds a type once even when both functions list it, so a measure needs at
			// most one slot per type; DOWN_BYTES, naming SUM_LONG twice, takes one slot per type
			// that function lists.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = 
					new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order is unspecified, but each type has its own counter, so the slots come
			// out the same either way. If DOWN_BYTES and UP_BYTES each need only ListLong, they
			// get slots 0 and 1 and the ListLong total becomes 2.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				indexMap.put(d, --i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed getter and setter looks up this measure's slot for one DataType; a type missing
	 * from both of its functions' type lists gives a null index, which throws NullPointerException
	 * when unboxed for the list access.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Both overloads write the same slot; c should come from newMeasureSet so that slot exists.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
