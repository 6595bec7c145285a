/*
 * Describes the measures of the SibData cube, each enum constant carrying the Function used in the
 * combiner stage and the one used in the reducer stage. At class load, a static block assigns each
 * measure one slot per data type its two functions need, counting across all measures in ordinal
 * order. typeLengthMap records how many slots of each type exist, and measureIndexMap records
 * which slots belong to which measure. newMeasureSet builds a MeasureSet from those counts, and
 * the typed accessors locate a measure's value by its slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum SibDataMeasure implements MeasureInterface{

	/**
	 * With TTS_B alone, each data type that its functions list maps to slot 0 and has a count of
	 * 1; types it does not list keep a count of 0.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), ;

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Null unless the constructor taking a source string is used.
	 */
	String nameIdSource;
	/**
	 * Running slot count per data type, final once the static block ends.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Ordinal to the measure's own map of data type to slot index.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		// This initialization lives in a static block because the enum constants are constructed
		// first and their constructors cannot touch these static fields.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d : DataType.values()) {
			// Every type starts at zero so the count lookup below never unboxes a missing entry.
			typeLengthMap.put(d, 0);
		}
		for (SibDataMeasure m : values()) {
			// Using a set means a type listed by both the combiner and the reducer, or listed
			// twice, is counted once and gets one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// The existing count becomes this measure's slot and the count grows by one; two
				// measures both using one type would get slots 0 and 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	SibDataMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	SibDataMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getCombinerFunction()
	 */
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getReducerFunction()
	 */
	public Function getReducerFunction() {
		return reducerFunction;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getNameIdSource()
	 */
	public String getNameIdSource() {
		return nameIdSource;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getDataTypeIndexMap()
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map directly, not a copy, so mutating it changes later lookups.
		return measureIndexMap.get(this.ordinal());
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	public Integer getIndex(DataType d) {
		// Null when this measure's functions list no value of type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Uses the counts built in the static block, so the set has the layout the accessors below
		// expect.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		// Resolves the ListLong slot of this measure and reads c.lLong at it; sets built elsewhere
		// may not share that layout.
		return c.lLong.get((measureIndexMap.get(this.ordinal())).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get((measureIndexMap.get(this.ordinal())).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get((measureIndexMap.get(this.ordinal())).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get((measureIndexMap.get(this.ordinal())).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get((measureIndexMap.get(this.ordinal())).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get((measureIndexMap.get(this.ordinal())).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get((measureIndexMap.get(this.ordinal())).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get((measureIndexMap.get(this.ordinal())).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get((measureIndexMap.get(this.ordinal())).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet c, long data) {
		// Stores into the ListLong slot, replacing the previous value; the long argument is boxed
		// first.
		c.lLong.set((measureIndexMap.get(this.ordinal())).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set((measureIndexMap.get(this.ordinal())).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set((measureIndexMap.get(this.ordinal())).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set((measureIndexMap.get(this.ordinal())).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set((measureIndexMap.get(this.ordinal())).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set((measureIndexMap.get(this.ordinal())).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set((measureIndexMap.get(this.ordinal())).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set((measureIndexMap.get(this.ordinal())).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set((measureIndexMap.get(this.ordinal())).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set((measureIndexMap.get(this.ordinal())).get(DataType.ListListCISByteBuffer), data);
	}

	
}
