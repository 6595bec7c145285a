/*
 * Defines the four measures of the DLCI_UTIL_CUBE. Each measure pairs a combiner Function with a
 * reducer Function and owns fixed slots inside a shared MeasureSet. When the enum class loads, a
 * static block gives every measure one slot index per DataType that its two functions use, and
 * counts the slots per DataType across all measures in typeLengthMap. newMeasureSet hands those
 * counts to Collection.init. The typed getters and setters then read or write a MeasureSet at the
 * index the measure owns for that type. Class loading guarantees the static block has run before
 * any accessor or newMeasureSet call.
 */
package com.welmerix.mapred.bulkstats.cube;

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

/**
 * Enumeration for measureSet of DLCI_UTIL_CUBE
 */
public enum DLCI_UTIL_CUBEMeasure implements MeasureInterface {

	DOUBLE_FIXED(FunctionName.LATEST_DOUBLE, FunctionName.LATEST_DOUBLE),
	DOUBLE_INCREMENTAL(FunctionName.BKSUM_DOUBLE, FunctionName.BKSUM_DOUBLE),
	DOUBLE_GAUGE(FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE),

	/**
	 * Only this constant uses the three-argument constructor, so it alone has a nameIdSource; the
	 * three double measures leave it null.
	 */
	STRING_FIXED(FunctionName.LATEST_STRING, FunctionName.LATEST_STRING, "SNT_BLK_METRIC_GENERIC_BS"),;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	private DLCI_UTIL_CUBEMeasure(FunctionGetInterface combinerGetter,
			FunctionGetInterface reducerGetter) {
		// The FunctionName constants are resolved to Function objects once per constant here, so
		// getCombinerFunction and getReducerFunction return the same stored object on every call.
		this.combinerFunction = combinerGetter.getFunction();
		this.reducerFunction = reducerGetter.getFunction();
	}

	private DLCI_UTIL_CUBEMeasure(FunctionGetInterface combinerGetter,
			FunctionGetInterface reducerGetter, String idSource) {
		this.combinerFunction = combinerGetter.getFunction();
		this.reducerFunction = reducerGetter.getFunction();
		this.nameIdSource = idSource;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	/**
	 * Number of slots per dataType, and DataType index map per measure
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	/**
	 * Keyed by ordinal rather than by the constant itself; each value maps a DataType to this
	 * measure's slot index for it, and a type the measure's functions do not list has no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	/**
	 * Static block for initializing values for typeLengthMap and map
	 * measureIndexMap
	 */
	static {
		// Every DataType starts at zero slots, so the counter lookup below never unboxes a missing
		// value, and types no measure uses keep a count of 0 for Collection.init.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// This work sits in a static block rather than in the constructors because Java builds
		// enum constants before the other static fields are initialized, so typeLengthMap is still
		// null while the constructors run. values() yields declaration order, so reordering
		// constants changes the slot layout.
		for (DLCI_UTIL_CUBEMeasure m : DLCI_UTIL_CUBEMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			// The union means a DataType listed by both the combiner and the reducer costs one
			// slot, not two; HashSet iteration order is harmless because each type has its own
			// counter.
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			int i;
			for (DataType d : typeSet) {
				// Example: if DOUBLE_FIXED and DOUBLE_INCREMENTAL each listed only ListDouble, the
				// first would read 0, store index 0 and raise the count to 1; the second would get
				// index 1 and leave the count at 2.
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the shared map itself, so a caller that changes it changes the slot lookups for
		// every later access of this measure.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType dataType) {
		return measureIndexMap.get(this.ordinal()).get(dataType);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// For each type, the count passed here is one past the highest index the static block
		// handed out, so every index in measureIndexMap is below it.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Reads the slot this measure owns in the collection's long list; the position comes from the
	 * table built at class load, not from the ordinal directly.
	 */
	public Long getLong(MeasureSet collection) {
		return collection.lLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet collection) {
		return collection.llLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong));
	}

	public Double getDouble(MeasureSet collection) {
		return collection.lDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet collection) {
		return collection.llDouble.get(measureIndexMap.get(this.ordinal())
				.get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet collection) {
		return collection.lpcsaByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(
			MeasureSet collection) {
		return collection.llpcsaByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet collection) {
		return collection.lString.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet collection) {
		return collection.lcisByteBuffer.get(measureIndexMap.get(this.ordinal())
				.get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(
			MeasureSet collection) {
		return collection.llcisByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet collection, long data) {
		// The (int) cast unboxes the index, so for a measure whose functions do not list ListLong
		// the lookup yields null and this line throws NullPointerException; the same holds for
		// every setter below.
		collection.lLong.set(
				(int) measureIndexMap.get(this.ordinal()).get(
						DataType.ListLong), data);
	}

	/**
	 * Boxed overload; it uses the same index lookup and passes the Long to the list as given.
	 */
	public void setLong(MeasureSet collection, Long data) {
		collection.lLong.set(
				(int) measureIndexMap.get(this.ordinal()).get(
						DataType.ListLong), data);
	}

	public void setListLong(MeasureSet collection,
			ArrayList<Long> data) {
		collection.llLong.set((int) measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet collection, Double data) {
		collection.lDouble.set((int) measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet collection,
			ArrayList<Double> data) {
		collection.llDouble.set((int) measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet collection,
			ByteBuffer data) {
		collection.lpcsaByteBuffer.set((int) measureIndexMap.get(
				this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(
			MeasureSet collection, ArrayList<ByteBuffer> data) {
		collection.llpcsaByteBuffer.set((int) measureIndexMap
				.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet collection, String data) {
		collection.lString.set((int) measureIndexMap.get(this.ordinal()).get(
				DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet collection,
			ByteBuffer data) {
		collection.lcisByteBuffer.set((int) measureIndexMap.get(this.ordinal())
				.get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(
			MeasureSet collection, ArrayList<ByteBuffer> data) {
		collection.llcisByteBuffer.set((int) measureIndexMap
				.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
