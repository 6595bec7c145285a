/*
 * Describes the measures of the GLEANING_DST cube, each built from a combiner and a reducer
 * function, and places them in a shared MeasureSet. The static block collects the union of the
 * types that a measure's two functions list and assigns that measure one slot per type. Slots of
 * each type are counted across measures in declaration order. newMeasureSet sizes a set from those
 * totals, and each typed accessor finds its slot in measureIndexMap under the constant's ordinal.
 * Any type the functions do not list gives a null index.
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

public enum GLEANING_DSTMeasure implements MeasureInterface {

    /**
     * This is the single measure; SUM_LONG supplies both its combiner and its reducer.
     */
    TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG);


    Function combinerFunction;
    Function reducerFunction;
    /**
     * Only the three-argument constructor assigns this, so for TTS_B it remains null.
     */
    String nameIdSource;

    /**
     * Turns both FunctionName values into Function objects at construction, which the static block
     * then queries for type lists.
     */
    GLEANING_DSTMeasure(
            FunctionGetInterface cf,
            FunctionGetInterface rf
    ) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    GLEANING_DSTMeasure(
            FunctionGetInterface cf,
            FunctionGetInterface rf,
            String source
    ) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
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
     * Holds the number of slots per DataType over all measures; it is built in the static block
     * and handed to Collection.init.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Maps each measure's ordinal to its own slot map, which is created in the static block after
     * all constants exist.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    static{
        // Sets every type counter to zero so the reads below always find an entry to unbox.
        for(DataType d : DataType.values()) typeLengthMap.put(d, 0);

        for(GLEANING_DSTMeasure m : GLEANING_DSTMeasure.values()){
            // Merging the two lists through a HashSet means a type listed by both functions is
            // counted once. If each listed just ListLong, for example, TTS_B would hold ListLong
            // slot 0 and the total for ListLong would be 1.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());

            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // The iteration order of the set does not matter for the result, because every type
            // keeps a separate counter; only the order of the measures fixes the slot numbers.
            for(DataType d : typeSet){
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i+1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
        return measureIndexMap.get(this.ordinal());
    }

    public Integer getIndex(DataType d){
        return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * Returns a MeasureSet whose lists come from Collection.init using the per-type totals; unlike
     * the dimension sets, no id is set on it.
     */
    public static MeasureSet newMeasureSet(){
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }
    


/**
 * Each getter reads position measureIndexMap[ordinal][type]. Types absent from the measure's
 * functions yield a null index.
 */
public Long getLong(MeasureSet c){
return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
}

public ArrayList<Long> getListLong(MeasureSet c){
return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
}

public Double getDouble(MeasureSet c){
return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
}

public ArrayList<Double> getListDouble(MeasureSet c){
return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
}

public ByteBuffer getPCSAByteBuffer(MeasureSet c){
return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
}

public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
}

public String getString(MeasureSet c){
return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
}

public ByteBuffer getCISByteBuffer(MeasureSet c){
return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
}

public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
}

    /**
     * Each setter stores into the slot that the static block reserved for this measure and the
     * setter's type.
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
