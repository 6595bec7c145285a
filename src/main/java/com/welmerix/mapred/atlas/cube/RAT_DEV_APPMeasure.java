/*
 * Defines the seven measures of the RAT_DEV_APP cube, each pairing a combiner function with a
 * reducer function, and maps them onto slots in a MeasureSet. For each measure, the static block
 * takes the union of the data types both functions use. It numbers each type's slot by how many
 * earlier measures already use that type and stores the result per ordinal in measureIndexMap.
 * newMeasureSet sizes a set from the per-type totals, and each typed getter or setter finds this
 * measure's slot for that type and reads or writes the matching list in the set.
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

public enum RAT_DEV_APPMeasure implements MeasureInterface{

	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA),
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER);

	/**
	 * Resolved from the FunctionName arguments when the constant is built, which the static block
	 * relies on to read each function's type list.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so inserting or reordering constants changes the slot indices of the
	 * measures after the change.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();

	static{
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (RAT_DEV_APPMeasure m : RAT_DEV_APPMeasure.values()) {
			int i;
			// The set drops a type that both functions use, so that type gets one slot, not two.
			// Its iteration order does not matter, because each type keeps its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: typeSet) {
				// For example, if the SUM_LONG function used only ListLong, DOWN_BYTES would take
				// ListLong slot 0, UP_BYTES slot 1, HIT_COUNT 2 and HIT_DURATION 3.
				i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	RAT_DEV_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	RAT_DEV_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike the dimension sets, no cube id is set on the returned MeasureSet.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * A measure whose functions do not use the requested type has no entry for it, so the lookup
	 * yields a null index; every accessor below uses the same lookup pattern.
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
	 * The long and Long overloads write the same slot; which one is called depends only on whether
	 * the caller holds a primitive or a boxed value.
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
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
