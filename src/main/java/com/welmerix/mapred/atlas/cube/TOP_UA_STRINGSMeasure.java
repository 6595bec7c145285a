/*
 * Gives two measures, HIT_BASED_SAMPLE_FREQ and BYTE_BASED_SAMPLE_FREQ, slots in one MeasureSet,
 * one for each data type their combiner and reducer functions use. Both pair SUM_LONG with
 * SUM_LONG, so both need the same types. The static block gives the first constant index 0 and the
 * second index 1 for each such type, leaving each count at 2. newMeasureSet passes those counts to
 * Collection.init, and the get and set accessors find a measure's value through measureIndexMap by
 * ordinal and data type.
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

public enum TOP_UA_STRINGSMeasure
        implements
            MeasureInterface {
    /**
     * Both constants use the same function for combiner and reducer, so their type sets match and
     * they take one slot each in every type they use.
     */
    HIT_BASED_SAMPLE_FREQ(FunctionName.SUM_LONG, FunctionName.SUM_LONG), BYTE_BASED_SAMPLE_FREQ(
            FunctionName.SUM_LONG, FunctionName.SUM_LONG);
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    /**
     * Declared after the constants, so it is initialized after they are built, and only the static
     * block writes to it.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
            DataType.class);
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    /*
     * Populate the data members.
     */
    static {
        // Initialize dataypelength.
        for (DataType d : DataType.values()) {
            // Every type starts at 0 so the unboxing read of a count never meets a null.
            typeLengthMap.put(d, 0);
        }
        // values() runs in declaration order, so HIT_BASED_SAMPLE_FREQ (ordinal 0) is assigned
        // before BYTE_BASED_SAMPLE_FREQ (ordinal 1); reordering the constants swaps their slots.
        for (TOP_UA_STRINGSMeasure m : TOP_UA_STRINGSMeasure.values()) {
            HashSet<DataType> typeSet = new HashSet<DataType>(m
                    .getCombinerFunction().getTypeList());
            // A type returned by both the combiner and the reducer is counted once because the set
            // drops the duplicate.
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
                    DataType.class);
            for (DataType d : typeSet) {
                // For a type that SUM_LONG uses, the first pass reads 0, stores 1 and gives
                // ordinal 0 index 0. The second pass reads 1, stores 2 and gives ordinal 1 index
                // 1.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            // Each constant's map is stored under its ordinal, which every accessor later uses as
            // the lookup key.
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    /*
     * Measure associated with Cube
     */
    private TOP_UA_STRINGSMeasure(FunctionGetInterface cf,
            FunctionGetInterface rf) {
        // Both functions are resolved here because the static block calls getTypeList on them once
        // all constants exist.
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    private TOP_UA_STRINGSMeasure(FunctionGetInterface cf,
            FunctionGetInterface rf, String source) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
        // Only this three-argument constructor sets nameIdSource; neither constant uses it, so
        // both leave it null.
        nameIdSource = source;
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

    /*
     * Define for each measure index for each datatype.
     */
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        // Returns the stored map itself, so changing it changes the indexes this measure's
        // accessors use.
        return measureIndexMap.get(this.ordinal());

    }

    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }

    /*
     * Creates new MeasureSet object.
     */

    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        // A set made here has the counts that match the indexes in measureIndexMap, which is what
        // lets the accessors below address it.
        Collection.init(m, typeLengthMap);
        return m;
    }

    /*
     * Returns the value of this measure for data type of
     * whether List or list list
     */

    public Long getLong(MeasureSet c) {
        // For HIT_BASED_SAMPLE_FREQ this reads lLong at its ListLong index. If SUM_LONG lists
        // ListLong, that index is 0, and for BYTE_BASED_SAMPLE_FREQ it is 1.
        return c.lLong.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListLong));
    }

    public ArrayList<Long> getListLong(MeasureSet c) {
        return c.llLong.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListLong));
    }

    /**
     * A type this measure's functions don't list has no entry, so the lookup yields a null index.
     */
    public Double getDouble(MeasureSet c) {
        return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListDouble));
    }

    public ArrayList<Double> getListDouble(MeasureSet c) {
        return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListDouble));
    }

    public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
        return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListPCSAByteBuffer));
    }

    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
        return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListPCSAByteBuffer));
    }

    public String getString(MeasureSet c) {
        return c.lString.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListString));
    }

    public ByteBuffer getCISByteBuffer(MeasureSet c) {
        return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListCISByteBuffer));
    }

    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
        return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListCISByteBuffer));
    }

    /*
     * Set the value of this measure for a particular data type of
     * whether List or list list
     */

    public void setLong(MeasureSet c, long data) {
        // Each setter writes the position the matching getter reads, so the two measures never
        // share a position within a type.
        c.lLong.set(
                measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
                data);
    }

    /**
     * This boxed overload targets the same ListLong index as the primitive one.
     */
    public void setLong(MeasureSet c, Long data) {
        c.lLong.set(
                measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
                data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data) {
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListLong), data);
    }

    public void setDouble(MeasureSet c, Double data) {
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListDouble), data);
    }

    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListDouble), data);
    }

    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListPCSAByteBuffer), data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListPCSAByteBuffer), data);
    }

    public void setString(MeasureSet c, String data) {
        c.lString.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListString), data);
    }

    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListCISByteBuffer), data);
    }

    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        // This setter follows the same lookup as the others, using the ListListCISByteBuffer
        // index.
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListCISByteBuffer), data);
    }

}
