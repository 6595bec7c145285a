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

/**
 * Measures of the APN_DEV_APPCAT cube. Each constant owns one slot per distinct data type in the
 * shared lists of a MeasureSet.
 */
public enum APN_DEV_APPCATMeasure implements MeasureInterface {

	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType, Integer> typeLengthMap;
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		// Every type gets a zero count, so the unboxing get below never sees a missing entry.
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Indexes are assigned in ordinal order, so changing the constant order moves every later
		// measure's slots.
		for (APN_DEV_APPCATMeasure m: APN_DEV_APPCATMeasure.values()) {
			// Types shared by the combiner and the reducer collapse into one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The index is the running count per type. For example, with earlier ListLong slots 0
			// and 1, this measure gets 2 and the count becomes 3. Set iteration order doesn't
			// matter, because each type appears once.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Looked up by ordinal, which matches the order used above.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	APN_DEV_APPCATMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	APN_DEV_APPCATMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// This is the live shared map, not a copy. Changing it alters the layout for all users.
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		// Returns null when this measure uses no slot of that type.
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Lists are sized from the totals above, so every assigned index fits.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public Long getLong(MeasureSet c) {
		// A measure without a ListLong slot gets a null index here, and unboxing it throws
		// NullPointerException. The same holds for every typed accessor below.
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setLong(MeasureSet c, long data) {
		// The primitive value is boxed, then stored in this measure's slot.
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**
	 * should be used only if length is 1.
	 */
	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
