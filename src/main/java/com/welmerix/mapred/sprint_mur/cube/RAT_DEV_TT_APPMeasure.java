/*
 * Declares seven measures, each pairing a combiner Function and a reducer Function resolved from
 * FunctionName, and lays their values out in a MeasureSet that keeps one list per DataType. The
 * static block walks the constants in declaration order and gives each measure one slot in the
 * list of every data type its two functions use. It records the slot per measure in
 * measureIndexMap and the running list length per type in typeLengthMap. newMeasureSet passes
 * those lengths to Collection.init, and each typed getter and setter finds this measure's slot by
 * ordinal and reads or writes that list position. Adding or reordering constants shifts the slots
 * of every later measure.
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

public enum RAT_DEV_TT_APPMeasure implements MeasureInterface {
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
	PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG), 
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA), 
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	/**
	 * Both functions are resolved once in the constructor; the static block reads their type lists
	 * to decide which slots this measure needs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for every constant here because each one uses the two-argument constructor.
	 */
	String nameIdSource;
	
	RAT_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	RAT_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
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

	/**
	 * Returns the slot map built for this constant; static fields are initialised only after the
	 * constants are constructed, so calling this from a constructor would find measureIndexMap
	 * still null.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Yields null when neither of this measure's functions uses type d, since EnumMap.get returns
	 * null for an absent key.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d); 
	}

	/**
	 * Per DataType, the number of slots handed out so far; once the static block finishes it is
	 * the list length a MeasureSet needs for that type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Keyed by ordinal(), so each constant finds its own map without a lookup by name.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Each measure gets one slot per data type used by its combiner or reducer
		for ( RAT_DEV_TT_APPMeasure m : values()) {
			// Merging both type lists into a set gives a type used by both functions one shared
			// slot, not two; the set's iteration order does not matter because each type keeps its
			// own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : typeSet) {
				// Takes the current count as this measure's index and then bumps it, so if the
				// first two measures both use only ListLong they get ListLong slots 0 and 1 and
				// the ListLong count ends at 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			
			measureIndexMap.put(m.ordinal(), indexMap);

		}

	}

	/**
	 * Hands Collection.init the per-type slot counts, so the new set follows the layout built in
	 * the static block.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Reads this measure's ListLong slot; if the measure has no ListLong slot the map lookup
	 * returns null and intValue throws NullPointerException, and the same holds for every typed
	 * getter and setter below.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(((Integer) ((EnumMap) measureIndexMap.get(this
				.ordinal())).get(DataType.ListLong)).intValue());
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(((Integer) ((EnumMap) measureIndexMap.get(this
				.ordinal())).get(DataType.ListListLong)).intValue());
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(((Integer) ((EnumMap) measureIndexMap.get(this
				.ordinal())).get(DataType.ListDouble)).intValue());
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(((Integer) ((EnumMap) measureIndexMap
				.get(this.ordinal())).get(DataType.ListListDouble)).intValue());
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer
				.get(((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListPCSAByteBuffer)).intValue());
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer
				.get(((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListListPCSAByteBuffer)).intValue());
	}

	public String getString(MeasureSet c) {
		return c.lString.get(((Integer) ((EnumMap) measureIndexMap.get(this
				.ordinal())).get(DataType.ListString)).intValue());
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer
				.get(((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListCISByteBuffer)).intValue());
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer
				.get(((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListListCISByteBuffer)).intValue());
	}

	/**
	 * Boxes the primitive with Long.valueOf, then stores it at the same slot the Long overload
	 * uses.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListLong)).intValue(), Long.valueOf(data));
	}

	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(
				(((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListLong)).intValue()), data);

	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListListLong)).intValue(), data);

	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListDouble)).intValue(), data);

	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListListDouble)).intValue(), data);

	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListPCSAByteBuffer)).intValue(), data);

	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListListPCSAByteBuffer)).intValue(), data);

	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListString)).intValue(), data);

	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListCISByteBuffer)).intValue(), data);

	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(
				((Integer) ((EnumMap) measureIndexMap.get(this.ordinal()))
						.get(DataType.ListListCISByteBuffer)).intValue(), data);

	}

}
