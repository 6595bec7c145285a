/*
 * Declares two measures, each summed as a long in both combine and reduce steps, and lays out
 * where each measure's values sit inside a MeasureSet. The static block walks the constants in
 * ordinal order and gives each measure one slot for every data type its combiner or reducer
 * function uses, counting slots per type in typeLengthMap. newMeasureSet passes those counts to
 * Collection.init. Every getter and setter then reads or writes the slot found through
 * measureIndexMap under this measure's ordinal. A set handed to the accessors is expected to come
 * from newMeasureSet, so that its layout matches the counts.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.common.function.FunctionName;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The constant fields <i>measureIndexMap</i> and <i>typeLengthMap</i> will tell
 * the type and index of a particular measure in the collection object
 */
public enum LoggingStatsMeasure implements MeasureInterface {
	/* Measure */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	,
	TTS_R(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	;

	/**
	 * Resolved once for each constant from the FunctionName passed to the constructor; the static
	 * block reads the type lists of both functions.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for constants built with the two-argument constructor, which both constants here
	 * use.
	 */
	String nameIdSource;
	/** Map of each DataType vs no. of measure for that particular DataType */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/** Map of each measure ordinal vs the index of that measure for each of its data types */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();


	static {
		// Each DataType starts at zero, so the unboxing get further down never meets a missing
		// key, and a type no measure uses keeps a count of zero.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
	
		// Enum constants are built before the static fields and this block run, so the constants
		// and their functions already exist here; constructors must not touch the static maps,
		// because those are still null while the constants are built.
		for(LoggingStatsMeasure m : LoggingStatsMeasure.values()) {
			// Merging both type lists into one set gives a measure a single slot per type even
			// when the combiner and reducer share that type. For example, if SUM_LONG listed only
			// ListLong, TTS_B would get ListLong index 0, TTS_R would get index 1, and
			// typeLengthMap would end with ListLong at 2.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// The running count for a type becomes this measure's index for it, and then the
				// count goes up by one. HashSet iteration order does not matter, because each type
				// has its own counter.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(),indexMap);
		}
	}


	LoggingStatsMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	LoggingStatsMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}


	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the shared map itself, so any change a caller makes to it alters every later
		// index lookup for this measure.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		// Yields null when neither of this measure's functions lists d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * The set's layout comes from typeLengthMap, so a MeasureSet built any other way may not line
	 * up with the indices that the accessors below use.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}


	/**
	 * Each accessor picks the list for one DataType and indexes it by this measure's slot for that
	 * type; a type the measure does not use gives a null index, which cannot address any slot.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public java.util.ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public java.util.ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public java.nio.ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public java.util.ArrayList<java.nio.ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public java.nio.ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public java.util.ArrayList<java.nio.ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	            
	/**
	 * The primitive overload boxes data and stores it in the same slot as the Long overload.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, java.util.ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, java.util.ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, java.util.ArrayList<java.nio.ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, java.util.ArrayList<java.nio.ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
