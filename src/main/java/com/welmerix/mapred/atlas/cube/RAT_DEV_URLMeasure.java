/*
 * Lists the seven measures of a cube, pairing each combiner function with a reducer function that
 * the constructor resolves from its FunctionName arguments. When the enum initializes, a static
 * loop assigns every measure a per-type slot for each data type either function needs and counts
 * the slots each type requires. Those counts size the MeasureSet returned by newMeasureSet. Each
 * typed accessor finds the calling measure's slot through its ordinal before reading or writing
 * the list of that type.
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

public enum RAT_DEV_URLMeasure implements MeasureInterface {

	/**
	 * Slots follow this declaration order, so adding or moving a constant changes the indices of
	 * the constants after it.
	 */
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
	/**
	 * Total slots per data type over the whole enum, used to size new measure sets.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal rather than by constant; each value holds the measure's index within every
	 * type list it uses.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		// Seeding zero for each type keeps the unboxing cast below from meeting a null.
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for(RAT_DEV_URLMeasure m :RAT_DEV_URLMeasure.values()) {
			// Combiner and reducer types are deduplicated, so one slot serves both functions when
			// they share a type.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The index for a type depends only on how many earlier measures claimed that type,
			// whatever order the set yields. If DOWN_BYTES, UP_BYTES, HIT_COUNT and HIT_DURATION
			// each take a long slot, HIT_DURATION receives index 3 and the long total reaches 4.
			for(DataType d: typeSet) {
				int i =(int) typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(),indexMap);
		}
	}

	private RAT_DEV_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	/**
	 * No constant here uses this overload, so getNameIdSource returns null for every measure.
	 */
	private RAT_DEV_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands out the live map that all accessors share, so changes made by a caller affect
		// every later lookup.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Returns a fresh set on each call, with its lists initialized from the totals of the static
	 * loop.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Works only for a measure with a long slot; for the others the type lookup returns null. The
	 * same holds for each accessor that follows, for its own type.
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
	 * Both overloads target the same slot; the primitive form autoboxes its argument.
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
