/*
 * Lays out the measures of the ENRICHED cube with the same slot scheme as the AGGREGATED measures,
 * but the enum declares no constants. Its static block therefore loops over nothing, leaving
 * typeLengthMap at 0 for every DataType and measureIndexMap empty. newMeasureSet passes those zero
 * totals to Collection.init. Any constant added takes its slots from its combiner and reducer type
 * lists when the static block runs.
 */
package com.welmerix.mapred.midm.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum ENRICHEDMeasure implements MeasureInterface {
	/**
	 * The semicolon closes an empty constant list; a constant declared here needs one of the two
	 * constructors below.
	 */
	;

	/**
	 * Obtained through getFunction; its type list, together with the reducer's, decides which
	 * slots a measure gets.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; stays empty while the enum has no constants.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	ENRICHEDMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}
	ENRICHEDMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer, String source) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
		this.nameIdSource = source;
	}
	
	public Function getCombinerFunction() {
		return combinerFunction;
	}
	public Function getReducerFunction() {
		return reducerFunction;
	}
	public String getNameIdSource(){
		return this.nameIdSource;
	}
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		
		// Every type starts at 0, which is also its final total when no constant exists.
		for (DataType d : DataType.values()) typeLengthMap.put(d, 0);
		for (ENRICHEDMeasure m : ENRICHEDMeasure.values()) {
			// Types listed by both functions merge into one slot through the set.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				// The count before increment is the slot: a second measure using ListDouble would
				// take slot 1 and raise the total to 2.
				typeLengthMap.put(d, i + 1);
				indexMap.put(d,  i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}         

	}
			
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}	
	public Integer getIndex(DataType d) {
		// Yields null for a type that neither of the measure's functions lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);		
		return m;
	}
/******************GET***************************************************/	
	public Long getLong(MeasureSet c) {
		// The measure's ListLong slot indexes the long list; without such a slot the lookup yields
		// null.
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
/******************SET***************************************************/	
	public void setLong(MeasureSet c, long data) {
		// Writes by position, so the slot must already exist in the list built for this type.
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
