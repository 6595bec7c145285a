/*
 * Declares the six measures of a second cube, each with a combiner and a reducer function, and
 * gives every measure its own slot positions in a MeasureSet. At class load the static block
 * assigns each measure the next free index of every DataType its functions use, while counting
 * per-type totals. newMeasureSet creates a set from those totals. The typed accessors then find a
 * measure's value by ordinal and DataType through the stored indices.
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
public enum RAT_SUBCR_URLMeasure implements MeasureInterface {
		
	// GPRS downstream
	DOWN_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		// GPRS upstream
	UP_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		// Hit Count
	HIT_COUNT (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		// Hit Duration
	HIT_DURATION (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
		// Peak Hit Duration
	PEAK_HIT_DUR (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
		// Concurrent hit
	CONC_HIT (FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	/**
	 * The type lists of these two functions decide which DataType slots the measure is given.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Null for all constants here, because none uses the three-argument constructor.
	 */
	String nameIdSource;
	
	/**
	 * Per-type slot counter; once the static block finishes, it holds the total per DataType for
	 * the whole enum.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal rather than by constant, and holds each measure's slot index for each of
	 * its types.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		// Prefilled with zero so that unboxing the count below never meets a missing key.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (RAT_SUBCR_URLMeasure m : RAT_SUBCR_URLMeasure.values()) {
			// Merging both type lists into a set gives a type shared by combiner and reducer a
			// single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Counters are independent per type, so iteration order over the set does not matter;
			// e.g. if HIT_COUNT is the third measure using only ListLong, it gets ListLong index
			// 2.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Functions are looked up while each constant is built, so they exist when the static block
	 * asks for their type lists.
	 */
	RAT_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	RAT_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String s) {
		
	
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
	 * Hands back the shared map from class load, not a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {

		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * The totals passed to Collection.init match the indices from the static block, which run from
	 * 0 to one less than each total.
	 */
	public static MeasureSet newMeasureSet() {
		
		MeasureSet mSet = new MeasureSet();
		com.welmerix.mapred.common.collection.Collection.init(mSet, typeLengthMap);
		return mSet;
	}
	
	/**
	 * Each accessor resolves ordinal, then index map, then the index for one DataType. The index
	 * is null if this measure's functions do not list that type.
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
	 * Setters write to the same slot that the matching getter reads.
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
