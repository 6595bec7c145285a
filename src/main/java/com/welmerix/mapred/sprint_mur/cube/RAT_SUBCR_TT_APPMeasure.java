/*
 * Defines the six measures of one cube and maps each measure to its own slots inside a shared
 * MeasureSet. Each measure pairs a combiner function with a reducer function. The static block
 * walks the constants in declaration order. For each DataType it hands out consecutive slot
 * indices and keeps a running total of how many slots of that type the cube needs. newMeasureSet
 * builds a fresh set from those totals, and each typed get or set method reaches a measure's value
 * through its slot index for the matching DataType.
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

/**
 * Interface to get Measure and its corresponding DataType
 */
public enum RAT_SUBCR_TT_APPMeasure implements MeasureInterface {
		
	// GPRS downstream
	DOWN_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),	
	// GPRS upstream
	UP_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	// Flow Count
	FLOW_COUNT (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	// Flow Duration
	FLOW_DURATION (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	// Peak flow duration
	PEAK_FLOW_DUR (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	// Concurrent FLOW
	CONC_FLOW (FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	/**
	 * Both functions are resolved from the FunctionName given to the constructor, and their type
	 * lists together decide which DataType slots this measure owns.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for every constant here, since all of them use the two-argument constructor.
	 */
	String nameIdSource;
	
	/**
	 * Running count per DataType; after the static block it holds the total number of slots of
	 * that type across all measures.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, this holds each measure's own slot index for each DataType it uses.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		// Every type starts at zero because the loop below unboxes the current count, and a
		// missing key would fail there.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (RAT_SUBCR_TT_APPMeasure m : RAT_SUBCR_TT_APPMeasure.values()) {
			// The set merges the two type lists, so a type used by both functions gets only one
			// slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so set iteration order does not change the result;
			// e.g. if DOWN_BYTES and UP_BYTES each use only ListLong, they get index 0 and 1 and
			// the ListLong total becomes 2.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * The functions are resolved here, during construction, which runs before the static block
	 * reads their type lists.
	 */
	RAT_SUBCR_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	RAT_SUBCR_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String s) {
		
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		nameIdSource = s;
	}
	
	/**
	 * For measures the combiner and reducer function can be same or different.
	 * @return
	 */
	public Function getCombinerFunction() {
		
		return this.combinerFunction;
	}
	
	/**
	 * This function gets the reducer function of the measure.
	 * @return
	 */
	public Function getReducerFunction() {
		
		return this.reducerFunction;
	}
	
	/**
	 * For measures associated with a time series, the nameIdSource corresponds to the name of dimension id used is used in Cube Schema.
	 * @return
	 */
	public String getNameIdSource() {
		
		return nameIdSource;
	}

	/**
	 * Returns the map built at class load itself, not a copy, so a caller that changes it alters
	 * every later lookup.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {

		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Collection.init receives the per-type totals counted in the static block, and each measure's
	 * indices range from 0 up to one less than those totals.
	 */
	public static MeasureSet newMeasureSet() {
		
		MeasureSet m = new MeasureSet();
		com.welmerix.mapred.common.collection.Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Every accessor takes the same path: ordinal, then this measure's index map, then the index
	 * for one DataType. That index is null when neither of the measure's functions lists the type.
	 */
	@Override
	public Long getLong(MeasureSet c) {

		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {

		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {

		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {

		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {

		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {

		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
		
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {

		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {

		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Each setter writes the slot that the matching getter reads, using the same ordinal and
	 * DataType lookup.
	 */
	@Override
	public void setLong(MeasureSet c, long data) {

		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {

		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {

		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {

		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {

		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {

		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {

		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {

		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
