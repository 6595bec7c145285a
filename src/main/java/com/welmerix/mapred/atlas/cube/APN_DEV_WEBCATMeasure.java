/*
 * Declares the measures of the APN_DEV_WEBCAT cube, each pairing a combiner function with a
 * reducer function, and lays out where their values live in a MeasureSet. For each measure, a
 * static block takes the union of the data types both functions use and gives the measure one slot
 * per such type. It also counts the slots per type, and newMeasureSet sizes a fresh set from those
 * counts. The typed getters and setters find the measure's slot for the requested type through
 * measureIndexMap, which is keyed by ordinal.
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
import java.util.Iterator;

public enum APN_DEV_WEBCATMeasure implements MeasureInterface{
	
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	/**
	 * CONC_HIT is the only measure whose combiner and reducer differ, so its slots cover the types
	 * of two distinct functions. Every other measure repeats one function name twice.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER)
	;
	/**
	 * Resolved once at construction from the FunctionName passed in. The static block reads these
	 * functions' type lists to size storage.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Every constant uses this two-argument constructor, so nameIdSource is left null.
	 */
	APN_DEV_WEBCATMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	APN_DEV_WEBCATMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	
	public String getNameIdSource()
	{
		return nameIdSource;
	}
	
	/**
	 * Total slots per DataType across all measures. newMeasureSet passes these counts to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its own DataType-to-index map. It is filled during class
	 * initialization, before any constant's accessor can be called from outside.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}		
		
		for (APN_DEV_WEBCATMeasure m : values()) {
			// one slot per data type used by either the combiner or the reducer function
			HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
				// The set drops a type shared by both functions, so a measure never takes two
				// slots of one type. HashSet iteration order does not affect the result, because
				// each type has its own counter and a measure adds at most one to it.
				Iterator<DataType> iterdt = typeSet.iterator();
				EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
				while(iterdt.hasNext()) {
					DataType d = iterdt.next();
					Integer i = typeLengthMap.get(d);
					typeLengthMap.put(d, ++i);
					// The index is the type's count before this measure. For example, if the first
					// four measures each use one ListLong slot, they receive ListLong indices 0,
					// 1, 2 and 3.
					indexMap.put(d, ((Integer)(i-1)));
				}
				// Because the keys are ordinals, adding or reordering constants shifts the slots
				// of every later measure.
				measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Returns null when neither of this measure's functions uses the given type.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * Unlike the dimension sets, no cube id is assigned here; only the per-type slot counts go to
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed getter and setter looks up this measure's index for one DataType and uses that
	 * position in the matching MeasureSet list. A type the measure's functions do not use has no
	 * index, so callers must pick the accessor that matches those functions' types.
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
	 * The primitive and boxed setLong overloads write the same slot.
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
