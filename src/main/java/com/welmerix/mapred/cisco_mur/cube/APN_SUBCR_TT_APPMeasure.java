/*
 * Declares the six measures of another cube, each combining a combiner function and a reducer
 * function, and maps every measure to its slots in a shared MeasureSet. When the class loads, the
 * static block unions the types reported by both functions, hands the measure one slot per
 * distinct type and totals the slots each type requires. newMeasureSet gives those totals to
 * Collection.init. Each typed accessor fetches the measure's index map by ordinal from
 * measureIndexMap and then the index for its type before touching the list. Because slots follow
 * declaration order, reordering the constants changes where each value is stored.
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

public enum APN_SUBCR_TT_APPMeasure implements MeasureInterface {
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG)  	,
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG)   ,
	FLOW_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG)  	,
	FLOW_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG)   ,
	PEAK_FLOW_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG) ,
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER) ;

	/**
	 * Resolved once per constant from the given FunctionName. The static block later reads their
	 * type lists to work out the measure's slots.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * None of the six constants passes a name-id source, so this is null for every one.
	 */
	String nameIdSource;
	
	APN_SUBCR_TT_APPMeasure( FunctionGetInterface cfi,  FunctionGetInterface rfi) {
		this.combinerFunction = cfi.getFunction();
		this.reducerFunction = rfi.getFunction();
	}

	APN_SUBCR_TT_APPMeasure( FunctionGetInterface cfi,  FunctionGetInterface rfi, String nameIdSource) {
		this.combinerFunction = cfi.getFunction();
		this.reducerFunction = rfi.getFunction();
		this.nameIdSource = nameIdSource;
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
	 * Declared after the constants, so it does not yet exist while they are constructed;
	 * constructors must leave it and measureIndexMap alone.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	
	/**
	 * Keyed by ordinal, not by the constant. Each inner map holds only the types used by that
	 * measure's two functions.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for (DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		APN_SUBCR_TT_APPMeasure[] measures = APN_SUBCR_TT_APPMeasure.values();
		for(APN_SUBCR_TT_APPMeasure m : measures){
			// Merging both type lists into a set means a type reported by combiner and reducer
			// alike gets a single shared slot. Iteration order is irrelevant, since every type has
			// its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// Example: if DOWN_BYTES and UP_BYTES each need only ListLong, they get ListLong
				// indexes 0 and 1 and the ListLong total reaches 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike newDimensionSet, no cube id is assigned; only per-type slot totals are applied.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * All getters and setters assume this measure uses the requested type. Otherwise the inner
	 * lookup returns null rather than an index.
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
	
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * Targets the same slot as the primitive overload but stores the reference unchanged, so a
	 * null Long can be written.
	 */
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
