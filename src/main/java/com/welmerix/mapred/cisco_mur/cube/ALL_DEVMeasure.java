/*
 * Defines the four additive measures of a cube and lays each one out in fixed slots inside a
 * shared MeasureSet. Every constant pairs a combiner Function with a reducer Function, and both
 * are resolved when the constant is built. The static block then runs once: for each data type it
 * counts how many slots all measures need, and it records the slot each measure owns.
 * newMeasureSet passes those counts to Collection.init. The typed getters and setters reach a
 * measure's value by looking up its slot in the list for that type.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum ALL_DEVMeasure implements MeasureInterface{
	HIT_COUNT( FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	TT_FLOW_COUNT( FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	TT_BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
	/**
	 * Set once by the constructors and read by the static block, which needs their type lists to
	 * lay out slots.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Per data type, the total number of slots that all measures together use. It is filled by the
	 * static block and handed to Collection.init for every new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by measure ordinal. The value maps each data type the measure uses to its position in
	 * that type's list within a MeasureSet.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>(); 
	
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(ALL_DEVMeasure m : values()) {
			// Merging into a set means a type used by both the combiner and the reducer takes one
			// slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// Each type keeps its own running counter, so the order the HashSet returns types
				// in does not change the result. If every measure used only ListLong, HIT_COUNT
				// would get 0, BYTES 1, TT_FLOW_COUNT 2 and TT_BYTES 3, and the ListLong count
				// would end at 4.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

    /**
     * Enum constants are built before the static block runs, so both functions are already in
     * place when their type lists are read.
     */
    ALL_DEVMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
    	this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
    }

    ALL_DEVMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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
		return measureIndexMap.get(this.ordinal());
	}
	
	
	@Override
	public Integer getIndex(DataType d) {
		// Returns null for a type this measure has no slot in. The accessors below pass the result
		// to List.get or List.set, where unboxing null throws NullPointerException.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Each call returns a new set laid out from typeLengthMap. The setters use List.set, which
	 * only replaces an element that already exists, so they must be given a set whose lists
	 * already reach the needed index.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		return c.lLong.get(getIndex(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(getIndex(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(getIndex(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(getIndex(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(getIndex(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(getIndex(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(getIndex(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(getIndex(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(getIndex(DataType.ListListCISByteBuffer));
	}

	/**
	 * Both overloads write to the measure's ListLong slot; this one autoboxes the primitive first.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(getIndex(DataType.ListLong),data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(getIndex(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(getIndex(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c,Double data) {
		c.lDouble.set(getIndex(DataType.ListDouble),data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(getIndex(DataType.ListListDouble),data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(getIndex(DataType.ListPCSAByteBuffer),data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(getIndex(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(getIndex(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(getIndex(DataType.ListCISByteBuffer),data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(getIndex(DataType.ListListCISByteBuffer),data);
	}
}
