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
 * Each constant is a measure in this cube. Per data type, each measure owns one slot in the shared
 * lists of a MeasureSet, and the static block below assigns those slots.
 */
public enum APN_APPMeasure implements MeasureInterface {
	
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
		// Every DataType starts at zero, so types that no measure uses still have an entry. The
		// get on the counts map below always finds a value to unbox.
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Slots are handed out in ordinal order, so reordering, inserting or removing constants
		// shifts the indexes of later measures. Data laid out under the old order would then be
		// read into the wrong measure.
		for (APN_APPMeasure m: APN_APPMeasure.values()) {
			// A type that both the combiner and the reducer use is merged by the set, so the
			// measure takes one slot for it, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The current count for a type is this measure's index, and the count then grows by
			// one. For example, if two earlier measures hold ListLong slots 0 and 1, this one gets
			// 2 and the ListLong length becomes 3. Visiting the set in any order gives the same
			// result, because each type occurs once.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Keyed by ordinal, so lookups depend on the same declaration order used above.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Only the function objects are kept. nameIdSource stays null for constants built with this
	 * constructor.
	 */
	APN_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	APN_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		// Returns the shared map itself, so a caller that changes it changes the slot layout for
		// every later access.
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		// Returns null for a type this measure has no slot for.
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	/**
	 * Sizes each typed list to the total slot count from the static block, so every measure's
	 * index is in range.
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
		// If this measure has no ListLong slot, the lookup yields null, and unboxing it for the
		// list index throws NullPointerException. Every typed getter and setter below behaves the
		// same way for its own type.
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
		// Writes into this measure's slot only. The primitive is boxed before it is stored.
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
