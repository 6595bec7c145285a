/*
 * Defines the two additive measures of the SUBCR_AGG_BYTES cube, BYTES and FLOW_COUNT, both summed
 * with SUM_LONG in the combine and reduce phases. A static block runs once, after both constants
 * exist, assigns each measure its slot index per DataType in a shared MeasureSet, and totals the
 * slots per type. newMeasureSet sizes a fresh set from those totals. The typed getters and setters
 * find a measure's value through its ordinal's index map.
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

public enum SUBCR_AGG_BYTESMeasure implements MeasureInterface{
    /**
     * SUM_LONG is resolved for both phases, so the slots this measure owns come from that
     * function's type list.
     */
    BYTES( FunctionName.SUM_LONG,
            FunctionName.SUM_LONG),
    FLOW_COUNT( FunctionName.SUM_LONG,
            FunctionName.SUM_LONG),
    ;


	/**
	 * Set in the constructor; the static block reads its type list, so it is filled by the time
	 * that block runs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant uses the three-argument constructor, so this is null for BYTES and FLOW_COUNT.
	 */
	String nameIdSource;
	/**
	 * Slot counts per DataType summed over both measures; newMeasureSet hands these to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);;
	/**
	 * Maps each ordinal to its per-type slot indexes; the static block fills it once, and every
	 * accessor reads from it.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();

	static {
		for(DataType d : DataType.values())
		    typeLengthMap.put(d, 0);
		for(SUBCR_AGG_BYTESMeasure m : values()) {
			// Both phases name SUM_LONG, so the union holds that function's types once each, and a
			// type shared by the two phases gets only one slot.
			HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
			for(DataType d : typeSet) {
				// Example: if SUM_LONG lists only ListLong, BYTES (ordinal 0) gets ListLong index
				// 0 and FLOW_COUNT gets index 1, leaving typeLengthMap with ListLong at 2 and
				// every other type at 0.
				int i = typeLengthMap.get(d);
	    		typeLengthMap.put(d, i+1);
	    		indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}


	SUBCR_AGG_BYTESMeasure( FunctionGetInterface cf,
			FunctionGetInterface rf) {
	    this.combinerFunction = cf.getFunction();
	    this.reducerFunction = rf.getFunction();
	}

	SUBCR_AGG_BYTESMeasure( FunctionGetInterface cf,
			FunctionGetInterface rf,
			String source) {
	    this.combinerFunction = cf.getFunction();
	    this.reducerFunction = rf.getFunction();
	    this.nameIdSource = source;
	}

	public Function getCombinerFunction () {
		return this.combinerFunction;
	}
	
	public Function getReducerFunction () {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Null when this measure has no slot of type d, since EnumMap.get returns null for an absent
	 * key.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * The indexes from the static block fit a set built from the same typeLengthMap counts, which
	 * is what this method passes to Collection.init.
	 */
	public static MeasureSet newMeasureSet () {
	    MeasureSet m = new MeasureSet();
	    Collection.init(m, typeLengthMap);
	    return m;
	}

	/**
	 * Reads the long at this measure's ListLong slot; the other accessors use the same lookup for
	 * their own DataType.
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
	 * Writes the measure's long slot in place; the boxed overload below writes the same position.
	 */
	public void setLong(MeasureSet c, long data) {
	    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}

	public void setLong(MeasureSet c, Long data) {
	    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
	    c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c, Double data) {
	    c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
	    c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
	    c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	    c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c, String data) {
	    c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
	    c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	    c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
}
