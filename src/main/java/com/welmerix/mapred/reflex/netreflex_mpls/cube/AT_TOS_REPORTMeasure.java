/*
 * Declares the AT_TOS_REPORT measures, here only TTS_B, whose two functions are both SUM_LONG, and
 * maps each measure onto slots in a MeasureSet's per-type lists. The constructors resolve the
 * functions once. The static block then takes the union of the types both functions list and gives
 * each type the next free slot, so measures that share a type occupy successive positions in that
 * type's list. Lookups key a shared index table by the measure's ordinal, and newMeasureSet hands
 * the total per-type counts to Collection.init. The typed getters and setters each touch one
 * type's slot.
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

public enum AT_TOS_REPORTMeasure implements MeasureInterface{ 
 
TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);


/**
 * Resolved from the FunctionGetInterface in the constructor, so getFunction runs once per constant
 * rather than on every lookup.
 */
Function combinerFunction;
Function reducerFunction;
/**
 * Only the three-argument constructor sets this; TTS_B uses the two-argument form, so for TTS_B it
 * stays null.
 */
String nameIdSource;
AT_TOS_REPORTMeasure(FunctionGetInterface combinerFunction,FunctionGetInterface reducerFunction){
    this.combinerFunction = combinerFunction.getFunction();
    this.reducerFunction = reducerFunction.getFunction();
    }

AT_TOS_REPORTMeasure(FunctionGetInterface combinerFunction,FunctionGetInterface reducerFunction,String nameIdSource){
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
 * Keyed by ordinal, so a measure's entry depends on where it is declared. Both static maps are
 * shared by all constants and written only in the static block.
 */
static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;

//Fill the measureIndexMap and typeLengthMap for all instances of measure.
//eg. if the instances are these [[DataType.dou1,DataType.int1] [DataType.dou2] [DataType.str1,DataType.int1] [DataType.str2,DataType.str3]]
//index map will be [[(DataType.dou1,0),(DataType.int1,0)],[(DataType.dou2,0)],[(DataType.str1,0),(DataType.int1,1)],[(DataType.str2,0),(DataType.str3,0)]]
//length map will be [(DataType.dou1,1),(DataType.int1,2),(DataType.dou2,1),(DataType.str1,1),(DataType.str2,1),(DataType.str3,1)]
static {

    // Every type starts at zero so the read below can unbox for types that no earlier measure
    // used.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class); 
    measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
    for(DataType d: DataType.values()) {
        typeLengthMap.put(d, 0);
    }

    for(AT_TOS_REPORTMeasure m : AT_TOS_REPORTMeasure.values()){
        // The HashSet keeps a type listed by both functions only once, so it takes a single slot.
        // Its unordered iteration does no harm, since each type's index comes from that type's own
        // counter, not from the loop position.
        HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
        typeSet.addAll(m.getReducerFunction().getTypeList());
        EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d: typeSet) {
            // With TTS_B as the only constant, every type in its set gets index 0 and a count of
            // 1, while all other types stay at 0.
            int i = typeLengthMap.get(d);
            typeLengthMap.put(d, i+1);
            indexMap.put(d, i);
        }
        measureIndexMap.put(m.ordinal(),indexMap);
    }
}

/**
 * Returns the table's own map rather than a copy, so changes made through it alter later lookups.
 */
public EnumMap<DataType,Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
}

/**
 * Returns null when neither of this measure's functions lists d.
 */
public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
}

public static MeasureSet newMeasureSet(){
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

/**
 * Each accessor looks up this measure's slot for one type. Call only those whose type the
 * measure's functions list; for any other type the index lookup yields null.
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
 * The primitive value is boxed and lands in the same slot as the Long overload below.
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
