/*
 * Defines the six measures of the RAT_SUBCR_DEV_TT_APP cube, each pairing a combiner function with
 * a reducer function taken from FunctionName. The static block collects the DataTypes that a
 * measure's two functions report and gives each type the next free slot in that type's list. It
 * stores the result per ordinal in measureIndexMap, while typeLengthMap keeps running per-type
 * totals. newMeasureSet sizes a new set from those totals. Each typed getter and setter looks up
 * the measure's slot for its type before reading or writing the matching list in the set.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum RAT_SUBCR_DEV_TT_APPMeasure  implements MeasureInterface {
    
    /**
     * The first argument is the combiner stage and the second the reducer stage. The types both
     * functions report decide which MeasureSet lists the measure occupies. Only CONC_FLOW uses two
     * different functions.
     */
    DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
					UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
					FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
					FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
					PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
					CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
    
    Function combinerFunction;
    Function reducerFunction;
    
    String nameIdSource;
    
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by ordinal(). Each value maps a DataType to this measure's slot in that type's list.
     * Both static maps are filled once in the static block and read by every accessor.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;  

    /**
     * Resolves both functions once at construction, by calling getFunction on each FunctionName
     * argument.
     */
    RAT_SUBCR_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }
    
    RAT_SUBCR_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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
     * Returns the stored map itself, so edits made through it change the slots every accessor
     * relies on.
     */
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return measureIndexMap.get(ordinal());
    }

    public Integer getIndex(DataType d){
        return measureIndexMap.get(ordinal()).get(d);
    }
    
    static {
        // Counts start at zero for every type so the lookup below never unboxes a missing entry.
        // The block runs after all six constants exist, because enum constants are initialized
        // first.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        RAT_SUBCR_DEV_TT_APPMeasure measure[] = RAT_SUBCR_DEV_TT_APPMeasure.values();
        for (RAT_SUBCR_DEV_TT_APPMeasure m : measure) {
            // The set merges the two type lists. A type used by both functions therefore gets one
            // slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class); 
            // Each type has its own counter, so the unordered walk of the set cannot change which
            // slots are assigned. For example, if the functions of DOWN_BYTES and UP_BYTES each
            // listed only ListLong, DOWN_BYTES would get ListLong slot 0, UP_BYTES slot 1, and the
            // ListLong total would be 2.
            for (DataType dT : typeSet) {
                int i = typeLengthMap.get(dT);
                typeLengthMap.put(dT,  i + 1);
                indexMap.put(dT, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        // No cube id is set here. Collection.init receives the per-type totals from the static
        // block.
        Collection.init(m, typeLengthMap);
        return m;
    }
    
    /**
     * Each getter follows the same path: it finds this measure's slot for the named type, then
     * reads that index in the matching list of the set. If neither function of the measure lists
     * the type, the map has no entry and the index is null.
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
    
    /**
     * The PCSA and CIS buffer accessors work the same way on their own lists. A measure has a slot
     * there only if one of its functions lists those types.
     */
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
     * Setters overwrite the value at the measure's slot. The set should therefore come from
     * newMeasureSet, whose lists were sized from typeLengthMap.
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
