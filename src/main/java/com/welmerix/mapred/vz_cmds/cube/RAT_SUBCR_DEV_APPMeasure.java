/*
 * Defines the six measures of the RAT_SUBCR_DEV_APP cube, each pairing a combiner function and a
 * reducer function taken from FunctionName. The static initializer gives every measure one slot
 * for each data type its two functions use, numbering slots per type across measures in
 * declaration order. typeLengthMap keeps the per-type totals, and measureIndexMap keeps each
 * measure's slots keyed by ordinal. newMeasureSet builds a MeasureSet sized from the totals, and
 * the typed get and set methods reach a measure's value through its slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum RAT_SUBCR_DEV_APPMeasure implements MeasureInterface {

    DOWN_BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
    UP_BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
    HIT_COUNT( FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
    HIT_DURATION( FunctionName.SUM_LONG, FunctionName.SUM_LONG ),
    PEAK_HIT_DUR( FunctionName.MAX_LONG, FunctionName.MAX_LONG ),
    /**
     * CONC_HIT alone uses different functions for the combine and reduce stages, so its slot types
     * come from the union of both.
     */
    CONC_HIT( FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER );

    Function combinerFunction;
    
    Function reducerFunction;
    
    String nameIdSource;
    
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by ordinal(), filled once in the static block and read by every accessor below.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
    
    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        for(DataType d : DataType.values()) {
        	typeLengthMap.put(d, 0);
        }
        for(RAT_SUBCR_DEV_APPMeasure m : values()) {
        	// Merging both type lists into a set gives the measure a single slot per type, even
        	// when combiner and reducer share that type.
        	HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
        	typeSet.addAll(m.getReducerFunction().getTypeList());
        	
        	EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // HashSet iteration order is not fixed, but each type has its own counter, so the
            // slots a measure receives do not depend on that order. For example, if SUM_LONG used
            // only ListLong, then DOWN_BYTES, UP_BYTES, HIT_COUNT and HIT_DURATION would take
            // ListLong slots 0 to 3.
            for(DataType d : typeSet) {
            	int i = typeLengthMap.get(d);
            	typeLengthMap.put(d, ++i);
            	indexMap.put(d, i-1);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
    
    /**
     * Each function is resolved once here, so the getters return the same stored object on every
     * call.
     */
    RAT_SUBCR_DEV_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    	combinerFunction = cf.getFunction();
    	reducerFunction = rf.getFunction(); 
    }
    
    RAT_SUBCR_DEV_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
    	combinerFunction = cf.getFunction();
    	reducerFunction = rf.getFunction();
    	this.nameIdSource = source;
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
	 * Returns the stored map itself, so a caller that changes it alters later lookups for this
	 * measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	/**
	 * No id is assigned here; the set is only sized from typeLengthMap.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
	}
	
    /**
     * Each getter assumes the measure's functions use the requested type; otherwise the inner map
     * has no entry and the index is null.
     */
    public Long getLong(MeasureSet c) {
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
 	
 	/**
 	 * Each setter uses the same index as its matching getter, so a value written here is the one
 	 * that getter reads back.
 	 */
 	public void setLong(MeasureSet c, long data) {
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
 	   c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
 	}
 	
 	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
 	   c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
 	}
 	
 	public void setString(MeasureSet c, String data) {
 	   c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
 	}
 	
 	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
 	   c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
 	}
 	
 	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
 	   c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
 	}
}
