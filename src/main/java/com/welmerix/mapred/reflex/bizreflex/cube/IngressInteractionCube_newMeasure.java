/*
 * Defines a cube's measures as enum constants, each pairing a combiner and a reducer Function
 * taken from FunctionName. Once the constants exist, a static block gives each measure one slot
 * index in a MeasureSet list for every DataType its two functions use, and counts how many slots
 * each type needs in total. newMeasureSet builds a set from those counts. The typed getters and
 * setters find a measure's slot by looking up its ordinal in measureIndexMap and then read or
 * write that position.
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

public enum IngressInteractionCube_newMeasure implements MeasureInterface {
    /**
     * Declaration order matters. Ordinals key measureIndexMap and slots are handed out in this
     * order, so inserting or moving a constant shifts the index of every later measure that shares
     * a type with it.
     */
    DOB_TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    DOB_Loc_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    DOB_Reg_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    DOB_Con_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    DOB_XAt_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    DOB_XPa_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    DOB_XOt_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    /**
     * For any type these seven CONCURRENT_FUNC_REDUCER measures share with the seven SUM_LONG
     * measures, their slots come after those seven.
     */
    Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
    Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
    Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
    XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
    XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
    XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
    Buffer(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);

    Function combinerFunction;
    Function reducerFunction;
    /**
     * Only the three-argument constructor sets this, and no constant here uses it, so it stays
     * null for every measure.
     */
    String nameIdSource;
    /**
     * Holds, per DataType, the total slots all measures need, and zero for a type no function
     * lists; newMeasureSet sizes new sets from it.
     */
    static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
    /**
     * Maps an ordinal to that measure's DataType-to-index map; a type missing from the inner map
     * means the measure owns no slot of that type.
     */
    static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
    
    IngressInteractionCube_newMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }
    
    IngressInteractionCube_newMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
        this.nameIdSource = source;
    }

    @Override
    public Function getCombinerFunction() {
        return this.combinerFunction;
    }

    @Override
    public Function getReducerFunction() {
        return this.reducerFunction;
    }
    
    public String getNameIdSource() {
        return nameIdSource;
    }
    
    //Initialize static fields
    static{
        // Zeroing every type first keeps the unboxing get below from seeing null. Static
        // initializers run in source order, so this block depends on both maps being declared
        // above it.
        for(DataType d: DataType.values()) {
            typeLengthMap.put(d,0);
        }
        for(IngressInteractionCube_newMeasure m : IngressInteractionCube_newMeasure.values()) {
            // The union in a HashSet gives a type listed by both the combiner and the reducer one
            // slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // Each type has its own counter, so the HashSet's iteration order does not change the
            // result. For example, the first measure using a type raises its count from 0 to 1 and
            // gets index 0, and the next measure gets 1.
            for(DataType d: typeSet) {                
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d,++i);
                indexMap.put(d,i-1);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
    
    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        // Returns the shared map itself, so a caller's changes alter later lookups for this
        // measure.
        return measureIndexMap.get(this.ordinal());
    }

    @Override
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }

    @Override
    public Long getLong(MeasureSet c) {
        // Every accessor takes this measure's index for one type and reads or writes that position
        // in the set's matching list. Call only accessors for types this measure's functions list;
        // for any other type the index is null.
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
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
    }
    
    @Override
    public void setLong(MeasureSet c, Long data) {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
    }

    @Override
    public void setListLong(MeasureSet c, ArrayList<Long> data) {
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
    }

    @Override
    public void setDouble(MeasureSet c, Double data) {
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
    }

    @Override
    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
    }

    @Override
    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
    }

    @Override
    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
    }

    @Override
    public void setString(MeasureSet c, String data) {
        c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
    }

    @Override
    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
    }

    @Override
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
    }

    /**
     * Each call returns a new set whose slot counts match the index maps, because both come from
     * the same static block.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m,typeLengthMap);
        return m;
    }

}
