/*
 * Defines the ABC cube's measures, each pairing a combiner function with a reducer function that
 * are resolved once when the constant is built. A static initializer gives every measure an index
 * within each data type its two functions use, kept in a map keyed by ordinal. newMeasureSet sizes
 * an empty MeasureSet from the per-type totals. The typed getters and setters use a measure's
 * index to reach its slot in the matching list of a given set.
 */
package com.welmerix.mapred.example.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.example.function.FunctionName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The measure representation of the ABC cube.
 */
public enum ABCMeasure implements MeasureInterface {
	/**
	 * UPBYTES takes its functions from this application's FunctionName and DOWNBYTES from the
	 * common one; both constructors accept any FunctionGetInterface.
	 */
	UPBYTES(FunctionName.SUM_L, FunctionName.SUM_L),
	DOWNBYTES(com.welmerix.mapred.common.function.FunctionName.SUM_LONG,
			com.welmerix.mapred.common.function.FunctionName.SUM_LONG);
	com.welmerix.mapred.common.function.Function combinerFunction;
	com.welmerix.mapred.common.function.Function reducerFunction;
	String nameIdSource;

	/**
	 * The functions are fetched once here, so every later call to the getters returns the same
	 * stored objects.
	 */
	private ABCMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private ABCMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	@Override
	public com.welmerix.mapred.common.function.Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public com.welmerix.mapred.common.function.Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	// indexing in measure set

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Keyed by ordinal; filled once in the static initializer below and read by every indexed
	 * accessor.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// The two functions' type lists are merged into a set, so a type both use takes one slot.
		// Each type has its own counter, so the set's iteration order does not change indexes;
		// only constant order does. For example, if both functions of each measure listed only
		// ListLong, UPBYTES would get ListLong index 0, DOWNBYTES 1, and the ListLong total would
		// end at 2.
		for (ABCMeasure m : ABCMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		// Returns null when neither of this measure's functions lists the type.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike the dimension set, no cube id is assigned here; only the per-type totals go to
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter looks up this measure's index for one data type and fetches that position from
	 * the matching list field of the given set.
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
	
	/**
	 * The setters mirror the getters, replacing the element at this measure's index in the
	 * matching list of the set.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	/**
	 * Boxed variant of the setter above, writing the same ListLong slot.
	 */
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(
				measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
				data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}

}
