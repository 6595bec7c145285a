/*
 * Lists one cube's measures, each with a combiner function and a reducer function, and works out
 * where each measure's values sit inside a shared MeasureSet. Once the constants exist, the static
 * block gives every measure a slot for each data type its two functions use and keeps a running
 * total per type; newMeasureSet hands those totals to Collection.init. Every typed getter and
 * setter then finds the slot through the measure's ordinal and reads or writes that position of
 * the matching per-type list.
 */
package com.welmerix.mapred.sprint_mur.cube;

import static com.welmerix.mapred.common.function.FunctionName.MAX_LONG;
import static com.welmerix.mapred.common.function.FunctionName.PCSA;
import static com.welmerix.mapred.common.function.FunctionName.SUM_LONG;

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

public enum RAT_SEG_DEV_TT_APPMeasure implements MeasureInterface {
	  
	/**
	 * All seven use the two-argument constructor, leaving nameIdSource null; only CONC_FLOW has a
	 * combiner that differs from its reducer. Slots are handed out in declaration order, so moving
	 * a constant changes the slots of the measures after it.
	 */
	DOWN_BYTES(SUM_LONG,SUM_LONG),UP_BYTES(SUM_LONG,SUM_LONG),FLOW_COUNT(SUM_LONG,SUM_LONG),FLOW_DURATION(SUM_LONG,SUM_LONG),PEAK_FLOW_DUR(MAX_LONG,MAX_LONG),SUBCR_COUNT(PCSA,PCSA),CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Running slot total per data type, starting at zero for each type.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);;
	/**
	 * Maps each ordinal to that measure's slot per type, with no entry for the types it does not
	 * use.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
	
	// Gives each measure a slot per data type used by its functions and counts the slots per type.
	static {
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(RAT_SEG_DEV_TT_APPMeasure m : RAT_SEG_DEV_TT_APPMeasure.values()) {
			// Merging the two type lists into a set keeps a type shared by the combiner and the
			// reducer to one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			for(DataType d : typeSet) {
				// For example, if three earlier measures took type d, i is 3, this measure gets
				// slot 3 and the total becomes 4.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	RAT_SEG_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	RAT_SEG_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		// Hands out the stored map, so edits by a caller change what later accessors use.
		return measureIndexMap.get(ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		// Null for a type neither function uses.
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// The accessors below index lists by the slots from the static block, so they expect a set
		// built here.
		Collection.init(m, typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
		// Only valid for a measure with a ListLong slot; otherwise the lookup returns null and
		// unboxing it throws NullPointerException, and the other accessors follow the same rule
		// for their own types.
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	
	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	
	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	
	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	
	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	
	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		// Boxes the primitive to Long before storing it.
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	
	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	
	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	
	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	
	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	
	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
