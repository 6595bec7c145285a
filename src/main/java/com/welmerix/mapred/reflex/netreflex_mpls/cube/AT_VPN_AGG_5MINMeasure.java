/*
 * Declares the AT_VPN_AGG_5MIN measures, here only TTS_B, whose two functions are both SUM_LONG,
 * and places each measure in slots of a MeasureSet's per-type lists. Each constant resolves its
 * two functions when it is constructed. The static block then gathers the distinct types both
 * functions list and assigns each the next free position for that type, so measures sharing a type
 * sit one after another in its list. A shared table keyed by ordinal holds each measure's slots,
 * and newMeasureSet gives Collection.init the per-type totals. Every typed accessor reads or
 * writes one slot through that table.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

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

public enum AT_VPN_AGG_5MINMeasure implements MeasureInterface{ 
 
TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);


/**
 * Obtained once in the constructor from getFunction, so later calls to the getter below return the
 * same object.
 */
Function combinerFunction;
Function reducerFunction;
/**
 * Filled only by the constructor taking a name-id source; TTS_B is declared without one, so for
 * TTS_B it is null.
 */
String nameIdSource;
AT_VPN_AGG_5MINMeasure(FunctionGetInterface combinerFunction,FunctionGetInterface reducerFunction){
    this.combinerFunction = combinerFunction.getFunction();
    this.reducerFunction = reducerFunction.getFunction();
    }

AT_VPN_AGG_5MINMeasure(FunctionGetInterface combinerFunction,FunctionGetInterface reducerFunction,String nameIdSource){
     this.combinerFunction = combinerFunction.getFunction();
     this.reducerFunction = reducerFunction.getFunction();
     this.nameIdSource = nameIdSource;
     }

 
public Function getCombinerFunction(){ 
    return combinerFunction;
}
public Function getReducerFunction(){ 
    return reducerFunction;
}
public String getNameIdSource(){
        return nameIdSource;
    }
static EnumMap<DataType,Integer> typeLengthMap;
/**
 * Indexed by ordinal, so reordering constants changes which entry a measure reads. Both maps are
 * static and set up only in the block below.
 */
static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;

//Fill the measureIndexMap and typeLengthMap for all instances of measure.
//eg. if the instances are these [[DataType.dou1,DataType.int1] [DataType.dou2] [DataType.str1,DataType.int1] [DataType.str2,DataType.str3]]
//index map will be [[(DataType.dou1,0),(DataType.int1,0)],[(DataType.dou2,0)],[(DataType.str1,0),(DataType.int1,1)],[(DataType.str2,0),(DataType.str3,0)]]
//length map will be [(DataType.dou1,1),(DataType.int1,2),(DataType.dou2,1),(DataType.str1,1),(DataType.str2,1),(DataType.str3,1)]
static {

    // Seeding each type with zero lets the count read below unbox safely even for types nothing
    // has claimed yet.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class); 
    measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
    for(DataType d: DataType.values()) {
        typeLengthMap.put(d, 0);
    }

    for(AT_VPN_AGG_5MINMeasure m : AT_VPN_AGG_5MINMeasure.values()){
        // The set removes duplicates when combiner and reducer list the same type, so that type
        // gets one slot, not two. The set's unordered iteration is harmless because each index
        // comes from a per-type counter.
        HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
        typeSet.addAll(m.getReducerFunction().getTypeList());
        EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d: typeSet) {
            // Since TTS_B is the sole constant, each of its types receives index 0 and ends with a
            // count of 1, while every other type keeps a count of 0.
            int i = typeLengthMap.get(d);
            typeLengthMap.put(d, i+1);
            indexMap.put(d, i);
        }
        measureIndexMap.put(m.ordinal(),indexMap);
    }
}

/**
 * Hands back the stored map itself, so edits through it affect later lookups.
 */
public EnumMap<DataType,Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
}

/**
 * Null if d appears in neither of this measure's function type lists.
 */
public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
}

/**
 * Each call returns a separate set whose per-type list sizes come from the counts fixed in the
 * static block.
 */
public static MeasureSet newMeasureSet(){
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

/**
 * Every accessor resolves this measure's slot for a single type. Use only those whose type the
 * measure's functions list, since any other type yields a null index.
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
 * Boxes the primitive and writes the same slot that the Long overload writes.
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
