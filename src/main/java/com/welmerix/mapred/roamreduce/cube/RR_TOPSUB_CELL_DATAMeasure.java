/*
 * Defines the one additive measure of the RR_TOPSUB_CELL_DATA cube, pairing a combiner and a
 * reducer function with slots in a MeasureSet. After the constants are built, the static block
 * gathers the data types that both functions list. It gives the measure one slot per type and
 * keeps the per-type totals in typeLengthMap. newMeasureSet builds a set from those totals, and
 * the typed getters and setters find the measure's slot through measureIndexMap, keyed by ordinal,
 * before they touch the list for that type.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum RR_TOPSUB_CELL_DATAMeasure implements MeasureInterface {
 
	/**
	 * Both functions come from FunctionName.SUM_LONG and are resolved once, as the constant is
	 * built, through getFunction.
	 */
	RR_DATA_TONNAGE(FunctionName.SUM_LONG,FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Set only by the three-argument constructor, so it is null for RR_DATA_TONNAGE.
	 */
	String nameIdSource;
	
	RR_TOPSUB_CELL_DATAMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	RR_TOPSUB_CELL_DATAMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		return this.nameIdSource;
	}
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps each constant's ordinal to its own map from type to slot. It is filled in the static
	 * block, because enum constructors may not read this static field.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	// Assigns each measure its slot index per data type used by its combiner and reducer
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		for(RR_TOPSUB_CELL_DATAMeasure measure: RR_TOPSUB_CELL_DATAMeasure.values()) {
			// Merging both type lists into one set means a type that both combiner and reducer
			// need gets one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(measure.getCombinerFunction().getTypeList());
			typeSet.addAll(measure.getReducerFunction().getTypeList());

			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type keeps its own counter, so the HashSet's iteration order changes no index.
			// For example, if both SUM_LONG lists held only ListLong, RR_DATA_TONNAGE would get
			// ListLong slot 0 and typeLengthMap would end at ListLong 1.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}

			measureIndexMap.put(measure.ordinal(), indexMap);
		}
	}
	
	/**
	 * Returns the stored map itself, so any edit a caller makes to it changes the slots that every
	 * later accessor uses.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
 		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Passes the per-type totals from the static block, so the set matches the counts that the
		// accessors' indexes were drawn from.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Every accessor takes the same path: ordinal to index map, index map to slot, then slot into
	 * the list for the type. A type that the measure's functions do not list has no slot, and
	 * unboxing that null index throws NullPointerException.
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
	 * The primitive and boxed overloads both end up storing a Long into lLong at the same slot.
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
	
	/**
	 * Like every setter here, this replaces the element at the slot rather than adding one, so the
	 * list must already be long enough to hold that index.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
