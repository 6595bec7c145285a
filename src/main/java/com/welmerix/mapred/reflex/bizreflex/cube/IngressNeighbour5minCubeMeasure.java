/*
 * Defines a second cube's measures as two enum constants, each pairing a combiner and a reducer
 * Function from FunctionName. A static block runs after the constants exist. For each DataType a
 * measure's functions use, it gives that measure one slot index and counts the slots each type
 * needs overall. newMeasureSet builds a set sized from those counts, and each typed accessor
 * reaches a measure's slot through measureIndexMap, keyed by ordinal.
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

public enum IngressNeighbour5minCubeMeasure implements MeasureInterface {
    
    /**
     * Ordinal order decides slot order. For a type both measures use, TTS_B gets index 0 and
     * Buffer gets 1, and the count for that type is 2. A type only Buffer's functions list gets
     * index 0 and a count of 1.
     */
    TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    Buffer(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);

    Function combinerFunction;
    Function reducerFunction;
    /**
     * No constant uses the three-argument constructor, so this is null for both measures.
     */
    String nameIdSource;
    /**
     * Holds the total slots per DataType across both measures, and zero for an unused type; new
     * sets are sized from it.
     */
    static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
    /**
     * Maps an ordinal to that measure's type-to-index map; a type missing from it means the
     * measure has no slot of that type.
     */
    static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
    
    IngressNeighbour5minCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }
    
    IngressNeighbour5minCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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
    static {
        // Every type starts at zero so the unboxing get below never meets null. Because static
        // initializers run in source order, the two maps must stay declared above this block.
        for(DataType d: DataType.values()) {
            typeLengthMap.put(d,0);
        }
        for(IngressNeighbour5minCubeMeasure m : IngressNeighbour5minCubeMeasure.values()) {
            // The HashSet union makes a type listed by both functions count once for this measure.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            for(DataType d: typeSet) {                
                // The count read here is this measure's index; the incremented value is stored
                // back as the new total.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d,++i);
                indexMap.put(d,i-1);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
    
    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        // Returns the stored map itself, not a copy, so a caller's edits change this measure's
        // lookups.
        return measureIndexMap.get(this.ordinal());
    }

    @Override
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }

    @Override
    public Long getLong(MeasureSet c) {
        // All typed accessors look up this measure's index for one type and then use that position
        // in the set's matching list. They work only for types the measure's functions list; for
        // any other type the index is null.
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
        // The primitive and boxed overloads write the same slot.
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
     * Produces a new set per call, sized by the same counts that produced the index maps, so
     * indices and list lengths agree.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m,typeLengthMap);
        return m;
    }

}
