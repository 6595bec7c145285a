/*
 * Defines the measures of the CPTIFSenInt_tmp cube, each holding a combiner and a reducer function
 * obtained from CONCURRENT_FUNC_REDUCER, and gives every measure slots in a shared per-type value
 * layout. A static initializer unites the type lists of each measure's two functions, numbers
 * slots per type in declaration order, and files the resulting map under the measure's ordinal.
 * newMeasureSet builds a MeasureSet sized by the per-type totals. The typed accessors then locate
 * a measure's value by first fetching its map by ordinal and then its slot for the requested type.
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

public enum CPTIFSenInt_tmpMeasure implements MeasureInterface{
    
    CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
    ,CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
    ,CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
    ,CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
    ,CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
    ,CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
    ,CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER)
    ;
    
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

    /**
     * Every constant uses this constructor with CONCURRENT_FUNC_REDUCER for both stages. Each
     * stage's function is fetched once here, and nameIdSource is left null.
     */
    CPTIFSenInt_tmpMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    CPTIFSenInt_tmpMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
     * Slot total per data type across all measures. It is filled only in the static block, because
     * enum constructors cannot read non-constant static fields.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    /**
     * Holds one type-to-slot map per measure, keyed by ordinal instead of stored on the constant.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    
    static {
        // Zero seeds let the counting loop unbox a count for every type a function might list.
        for (DataType d : DataType.values()) {
        	typeLengthMap.put(d, 0);    
        }
        for (CPTIFSenInt_tmpMeasure m : CPTIFSenInt_tmpMeasure.values()) {
        	// Merging both type lists into a set gives a type shared by combiner and reducer a
        	// single slot. The set's iteration order is irrelevant because each type is numbered
        	// on its own counter.
        	HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
        	typeSet.addAll(m.getReducerFunction().getTypeList());
        	EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
        	for (DataType d : typeSet) {
        		// Ordinals are processed in order, so for every type all seven measures share,
        		// CPT_Loc_BB gets slot 0 and CPT_TTS_B slot 6, and that type's total ends at 7.
        		int i = typeLengthMap.get(d);
        		typeLengthMap.put(d, i + 1);
        		indexMap.put(d, i);
        	}
        	measureIndexMap.put(m.ordinal(), indexMap);
        }
    }    
    
    /**
     * Contains entries only for types the measure's combiner or reducer lists. Other types return
     * null here and from getIndex.
     */
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	return measureIndexMap.get(this.ordinal());
    }
    
    public Integer getIndex(DataType d) {
    	return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * Passes the per-type totals to Collection.init. Unlike newDimensionSet, it does not assign a
     * cube id to the set.
     */
    public static MeasureSet newMeasureSet() {
    	MeasureSet m = new MeasureSet();
    	Collection.init(m, typeLengthMap);
    	return m;
    }
    
    /**
     * Every getter follows the same path: ordinal to index map, data type to slot, then a read at
     * that position. A type outside this measure's functions has no slot.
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
     * The setters write at the slot resolved the same way as the getters. The primitive and boxed
     * setLong overloads hit the same ListLong position.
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
