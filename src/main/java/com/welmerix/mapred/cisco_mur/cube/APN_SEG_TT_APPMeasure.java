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

/**
 * Each measure pairs a combiner function with a reducer function; the data types both use decide
 * which slots of a measure set the measure occupies.
 */
public enum APN_SEG_TT_APPMeasure implements MeasureInterface {
    DOWN_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    UP_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    FLOW_COUNT (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    FLOW_DURATION (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    PEAK_FLOW_DUR (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
    SUBCR_COUNT (FunctionName.PCSA, FunctionName.PCSA),
    CONC_FLOW (FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

    APN_SEG_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    APN_SEG_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

    static EnumMap<DataType, Integer> typeLengthMap;
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

    static {
        // TypeLength : stores total number of various types of data.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        // Initializing all the values to 0
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        // Populating the types from the functions in to one HashSet<Type>
        // and assigning the indexes according to the type length in measure
        // set length
        for (APN_SEG_TT_APPMeasure m : APN_SEG_TT_APPMeasure.values()) {
            // Merging both functions' type lists into a set means a type used by combiner and
            // reducer alike gets one shared slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(
                    m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
                    DataType.class);
            for (DataType d : typeSet) {
                // Slots are counted per type across all measures in declaration order: the four
                // SUM_LONG measures before PEAK_FLOW_DUR take ListLong slots 0 to 3 if SUM_LONG
                // uses only ListLong. HashSet iteration order only affects which type is numbered
                // first within one measure, and each type has its own counter.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, ++i);
                indexMap.put(d, i - 1);
            }
            // Keyed by ordinal, so the map stays in step only while constants keep their
            // declaration order.
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return measureIndexMap.get(this.ordinal());
    }

    public Integer getIndex(DataType d) {
            return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * No cube id is set here, unlike newDimensionSet; the set's list lengths come from the
     * per-type totals built above.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }
    
    /**
     * Every typed accessor returns null index for a type this measure's functions do not use, and
     * unboxing that null throws, so callers must pick the accessor matching the measure's
     * functions.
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
     * Writes into the slot reserved for this measure; the list must already have that size, which
     * newMeasureSet provides.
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
