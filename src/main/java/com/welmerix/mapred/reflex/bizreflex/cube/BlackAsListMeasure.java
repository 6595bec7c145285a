/*
 * Defines the measures of the final BlackAsList cube: the single measure Valid, summed with
 * SUM_LONG in both the combiner and reducer stages. While the class loads, each measure's combiner
 * and reducer type lists are merged, and the measure receives a slot index per distinct type,
 * drawn from a running count kept for each type. Those counts become the layout for every
 * MeasureSet made by newMeasureSet. Typed accessors resolve the measure's slot through its ordinal
 * and read or write the matching per-type list in the set. The layout mirrors the intermediate
 * cube's measures, so both enums assign Valid the same indices.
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

public enum BlackAsListMeasure implements MeasureInterface{

	/**
	 * Both stages sum longs, so summing partial sums in the reducer gives the same total as
	 * summing the raw values.
	 */
	Valid(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	;

	/**
	 * Fetched from the function names once, at construction, and shared by all uses of the
	 * constant.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Leaves nameIdSource null; use the three-argument overload to set it.
	 */
	BlackAsListMeasure(FunctionGetInterface cf,FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	BlackAsListMeasure(FunctionGetInterface cf,FunctionGetInterface rf, String nameIdSource){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getCombinerFunction()
	 */
	@Override
	public Function getCombinerFunction(){
		return combinerFunction;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getReducerFunction()
	 */
	@Override
	public Function getReducerFunction(){
		return reducerFunction;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getNameIdSource()
	 */
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	/**
	 * Counts of slots per data type over all measures, forming the layout that newMeasureSet
	 * applies.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Per-measure type-to-index maps, looked up by ordinal in every accessor.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		// Initial zero counts let the loop read and increment any type without a missing-key
		// check.
		for (DataType d : DataType.class.getEnumConstants()){
			typeLengthMap.put(d, 0);
		}
		for (BlackAsListMeasure m : BlackAsListMeasure.class.getEnumConstants()) {
			// Merges the combiner and reducer type lists into a set, so a type both use still maps
			// to one shared slot for the measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each distinct type takes the current count as this measure's index, and the count
			// goes up by one. With Valid alone, every type it uses ends at index 0 with a count of
			// 1.
			for (DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Stored under the ordinal because the accessors look measures up by ordinal rather
			// than by constant.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getDataTypeIndexMap()
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		// Exposes the live map from the static block; callers that change it change the indices
		// every accessor uses.
		return measureIndexMap.get(this.ordinal());
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	@Override
	public Integer getIndex(DataType d) {
		// Null when the type is not among this measure's function types.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Applies the per-type counts so the set has one slot per measure for each type those measures
	 * use.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Reads the long at this measure's ListLong index. Like the other typed accessors, it resolves
	 * only for types the measure's functions list.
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
	 * Boxes the primitive and writes it at the same ListLong index that getLong reads.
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
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	/**
	 * Writes the list to this measure's ListListCISByteBuffer slot, which exists only if its
	 * functions list that type.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
