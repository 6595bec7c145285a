/*
 * Defines the ALL_SUBCR cube measures, BYTES and FLOW_COUNT, each holding a combiner and a reducer
 * function resolved from FunctionName entries, and lays them out in the per-type lists of a
 * MeasureSet. Class initialization takes the union of each measure's function types and gives the
 * measure the next free slot in each of those types' lists, recording the slots by ordinal.
 * newMeasureSet builds a set from the per-type totals. The typed getters and setters reach a
 * measure's value by looking up its slot for the list's type, so they fit only sets from
 * newMeasureSet.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum ALL_SUBCRMeasure implements MeasureInterface{	
	BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),	
	FLOW_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG);
	
	Function combinerFunction;
	Function reducerFunction;
    String nameIdSource;

	
	/**
	 * Calls getFunction on each argument here, so the Function instances are fixed for the life of
	 * the constant.
	 */
	private ALL_SUBCRMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	/**
	 * Variant that also records a name-id source. Neither constant uses it, so getNameIdSource
	 * returns null for both.
	 */
	private ALL_SUBCRMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	
	/**
	 * Running total of slots per type; after init these are the totals handed to Collection.init.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;

	/* Gives every measure a slot index in the list of each type its combiner and reducer use */
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();		
		
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
	
		// Measures are numbered in declaration order, so BYTES is laid out before FLOW_COUNT;
		// reordering them swaps their slots.
		for(ALL_SUBCRMeasure m : values()) {
			// Union of the two functions' type lists; a type listed by both gets a single slot for
			// the measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// Indices do not depend on the set's iteration order, because each type draws from its
			// own counter. If SUM_LONG reported only ListLong, BYTES would take ListLong slot 0
			// and FLOW_COUNT slot 1, and the total would be 2.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Null means that neither of the measure's functions uses that type.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}	
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	 }

	/**
	 * Each accessor resolves this measure's slot for the list's type, then reads or writes that
	 * position in the given set.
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
	 * The primitive overload autoboxes, and both overloads write the value into this measure's
	 * ListLong position in the set.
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
