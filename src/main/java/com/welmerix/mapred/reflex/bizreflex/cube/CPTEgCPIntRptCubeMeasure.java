/*
 * Declares the cube's measures and maps each measure to its own slots in a MeasureSet. Each
 * measure pairs a combiner Function with a reducer Function. The static block collects the data
 * types used by either function, gives the measure one slot per type and keeps a running count per
 * type. newMeasureSet then sizes an empty set from those counts. The typed getters and setters
 * find a slot through the measure's ordinal and touch only the list for their fixed type, so they
 * work only for types the measure's functions list.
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

public enum CPTEgCPIntRptCubeMeasure implements MeasureInterface {
	TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	;
	
	/**
	 * Both are resolved once, at construction, from the FunctionName entries given to the
	 * constant.
	 */
	Function combinerFunction, reducerFunction;
	String nameIdSource;
	

	
	/**
	 * Total slots per DataType across all measures; types that no function lists stay at zero.
	 */
	static
	EnumMap<DataType,Integer> typeLengthMap;	
	
	/**
	 * Keyed by ordinal, and slots are handed out in declaration order. Inserting a measure before
	 * an existing one therefore shifts that measure's slots.
	 */
	static
	HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap;
	
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		for(CPTEgCPIntRptCubeMeasure m : values()) {
			// Merging both lists means a type used by both functions gets one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// Each type has its own counter, so the HashSet's iteration order does not affect the
			// indices. For example, if the combiner lists ListLong and the reducer lists ListLong
			// and ListDouble, the first measure gets index 0 for both types and both counts become
			// 1.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// With the single TTS_B constant, every type in its map has index 0 and a count of 1.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * nameIdSource stays null with this constructor.
	 */
	CPTEgCPIntRptCubeMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	CPTEgCPIntRptCubeMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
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
	
	/**
	 * Returns the shared map itself, so a caller that changes it also changes this measure's later
	 * lookups.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null for a type that neither function lists.
	 */
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike the dimension set, no cube id is assigned here; only the slot counts go to
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}
	

	
	/**
	 * Every accessor below looks up this measure's slot for one fixed type; the lookup yields null
	 * when that type is not in the measure's map.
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
	 * The setters write at the same slot the matching getter reads, so values round-trip within
	 * one set.
	 */
	public void setLong(MeasureSet c,long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	
	public void setLong(MeasureSet c,Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}  

	public void setListLong(MeasureSet c,ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c,Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	
	public void setListDouble(MeasureSet c,ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c,String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
	

	
}
