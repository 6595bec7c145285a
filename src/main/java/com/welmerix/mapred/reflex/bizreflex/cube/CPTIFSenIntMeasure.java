/*
 * Declares the measures of the CPTIFSenInt cube, each pairing a combiner function with a reducer
 * function, and assigns every measure slots in a shared per-type value layout. The static block
 * collects the data types each measure's two functions use and numbers the slots per type in
 * declaration order. It stores each measure's result in measureIndexMap under the measure's
 * ordinal. newMeasureSet builds a MeasureSet from the per-type counts, and the typed getters and
 * setters use a two-step lookup: ordinal to index map, then data type to slot.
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

public enum CPTIFSenIntMeasure implements MeasureInterface{
    
    DOB_TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
    ,DOB_Loc_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
    ,DOB_Reg_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
    ,DOB_Con_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
    ,DOB_XAt_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
    ,DOB_XOt_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
    ,DOB_XPa_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
    ;
    
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

    /**
     * All seven constants use this constructor with SUM_LONG for both stages. The functions are
     * fetched once at construction, and nameIdSource stays null.
     */
    CPTIFSenIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    CPTIFSenIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
        this.nameIdSource = source;
    }

    public Function getCombinerFunction() {
        return this.combinerFunction;
    }

    public Function getReducerFunction() {
        return this.reducerFunction;
    }

    public String getNameIdSource() {
        return nameIdSource;
    }
    
    /**
     * Slot count per data type over all measures. It is filled in the static block, since an enum
     * constructor cannot read non-constant static fields.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    /**
     * Keyed by ordinal rather than held on each constant. Each value maps a data type to that
     * measure's slot.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    
    static {
        // Seeds every type with zero so the loop below can unbox a count for any type a function
        // lists.
        for (DataType d : DataType.values()) {
        	typeLengthMap.put(d, 0);    
        }
        for (CPTIFSenIntMeasure m : CPTIFSenIntMeasure.values()) {
        	// The HashSet merges both functions' type lists, so a type used by both stages takes a
        	// single slot. Its iteration order does not change the result, because each type keeps
        	// its own counter.
        	HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
        	typeSet.addAll(m.getReducerFunction().getTypeList());
        	EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
        	for (DataType d : typeSet) {
        		// Measures run in ordinal order, so per type the slots follow declaration order.
        		// For example, if both SUM_LONG functions list only ListLong, DOB_TTS_B gets slot
        		// 0 and DOB_XPa_B slot 6, leaving typeLengthMap at 7 for ListLong.
        		int i = typeLengthMap.get(d);
        		typeLengthMap.put(d, i + 1);
        		indexMap.put(d, i);
        	}
        	measureIndexMap.put(m.ordinal(), indexMap);
        }
    }    
    
    /**
     * Only the types listed by this measure's combiner or reducer have an entry. Any other type
     * yields null here and in getIndex.
     */
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	return measureIndexMap.get(this.ordinal());
    }
    
    public Integer getIndex(DataType d) {
    	return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * Sizes the new set from the per-type counts through Collection.init. Unlike the dimension
     * factory, no cube id is assigned here.
     */
    public static MeasureSet newMeasureSet() {
    	MeasureSet m = new MeasureSet();
    	Collection.init(m, typeLengthMap);
    	return m;
    }
    
    /**
     * Each getter resolves this measure's slot for one data type and reads that position. Asking
     * for a type the measure's functions do not list finds no slot.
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
     * The setters mirror the getters and replace the value at the measure's slot for the given
     * type. Both setLong overloads target the same ListLong position.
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
