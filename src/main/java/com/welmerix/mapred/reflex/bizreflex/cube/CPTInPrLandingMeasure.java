/*
 * Defines eight cube measures, each pairing a combiner function with a reducer function, and fixes
 * where each measure's value sits inside a MeasureSet, which holds one list per DataType. The
 * static block counts, per type, how many measures need a slot in that type's list and records
 * each measure's slot, keyed by ordinal. newMeasureSet builds a set from those counts, and every
 * getter and setter turns the measure and a DataType into a list position before reading or
 * writing.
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

public enum CPTInPrLandingMeasure implements MeasureInterface {

	/**
	 * All eight constants pass the same function name for both roles, so all of them end up with
	 * the same set of types and differ only in slot numbers.
	 */
	CPT_Bit_Miles_BB(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER ),
	CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER ),
	CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER ),
	CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER ),
	CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER ),
	CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER ),
	CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER ),
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER , FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Every constant uses this constructor, so nameIdSource stays null for all of them.
	 */
	CPTInPrLandingMeasure(FunctionGetInterface cf , FunctionGetInterface rf)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
		
	
	CPTInPrLandingMeasure(FunctionGetInterface cf , FunctionGetInterface rf , String source)
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction()
	{
		return this.combinerFunction;
	}
	
	public Function getReducerFunction()
	{
		return this.reducerFunction;
	}
	
	public String getNameIdSource()
	{
		return this.nameIdSource;
	}
	
	
	/**
	 * Slots each DataType list needs; every type starts at 0, so types no measure uses keep a
	 * count of 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure's ordinal to its own type-to-slot map; filled only in the static block.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>(); 
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		
		// give each measure its own slot in every data type list its functions use
		for(CPTInPrLandingMeasure m : CPTInPrLandingMeasure.values())
		{
			// Takes the union of the types both functions list, so a type used by both still gets
			// one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// The current count becomes this measure's slot and the count moves up by one.
				// Counters are per type, so the HashSet's iteration order cannot change the
				// result. With these constants, CPT_Con_BB (ordinal 3) gets slot 3 in each of its
				// types, and each used type ends at 8.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d , i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d)
	{
		// Null for a type the measure's functions don't list.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		// Hands the per-type counts to Collection.init to lay out the lists.
		Collection.init(m,typeLengthMap);
		return m;
	}


	@Override
	public Long getLong(MeasureSet c) {
		// Each accessor follows this chain: the ordinal selects the measure's index map, and the
		// DataType names both the list and the slot, so only this measure's entry is touched.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		// Writes the same ListLong slot as the primitive overload above.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
		
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
		
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
		
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
		
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
		
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
		
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
		
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
		
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		// Replaces only this measure's entry, and only has a slot if its functions list
		// ListListCISByteBuffer.
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
		
	}
}
