/*
 * Maps the one measure of this cube to its slots in a MeasureSet, so its values can be read and
 * written by measure rather than by raw position. A static initializer takes the union of data
 * types needed by the measure's combiner and reducer function and assigns a slot per type,
 * recording how many slots each type needs in total. newMeasureSet sizes fresh sets from those
 * totals. Each typed get or set accessor first looks up the measure's slot for that type, then
 * reads or writes the matching list in the set.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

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

public enum P2P_TMP_LossyCounting_HHMeasure implements MeasureInterface {

	/**
	 * The single constant uses the same function for combining and reducing, so its type set is
	 * that function's type list alone.
	 */
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds the slot count per data type; with one measure each count ends as 0 or 1.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by constant ordinal, so the only entry here is under 0.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {

		// The constant is constructed before this block runs, so its functions are already set
		// when their type lists are read.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// With Buffer the only constant, every type in its set receives index 0 and the count for
		// that type becomes 1; types its function does not list stay at 0.
		for (P2P_TMP_LossyCounting_HHMeasure m : P2P_TMP_LossyCounting_HHMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}

	}

	private P2P_TMP_LossyCounting_HHMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	private P2P_TMP_LossyCounting_HHMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}

	public Function getCombinerFunction() {

		return combinerFunction;
	}

	public Function getReducerFunction() {

		return reducerFunction;
	}

	public String getNameIdSource() {

		return nameIdSource;
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, so a caller that changes it changes the lookup every
		// accessor uses.
		return measureIndexMap.get(ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {

		return measureIndexMap.get(ordinal()).get(d);
	}

	/*** Collection Functions ***/

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Types with a count of 0 get no slots in the new set.
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
	    
		// The index lookup is null for a type the function does not list, so these accessors fit
		// only the types that function uses.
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

	public void setLong(MeasureSet c, long data) {
	    
		// The Long overload below writes the same slot; only the parameter type differs.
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
	    
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal())
				.get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		
		c.llpcsaByteBuffer
				.set(measureIndexMap.get(ordinal())
						.get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {

		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
	    
		// The only setter here marked as an override, yet it resolves its slot the same way as the
		// others.
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal())
				.get(DataType.ListCISByteBuffer), data);
		
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
	    
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal())
				.get(DataType.ListListCISByteBuffer), data);
	}

}
