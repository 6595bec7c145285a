/*
 * Gives each measure constant its own slots inside a shared MeasureSet, with one slot for each
 * data type that its combiner and reducer functions use. The static block counts, per data type,
 * how many slots all constants need, and records which slot each constant owns. newMeasureSet
 * passes those counts to Collection.init, and every get and set accessor reaches its slot through
 * measureIndexMap. Class initialization runs the static block before newMeasureSet or any accessor
 * can be reached. The enum declares no constants, so the block assigns no slots and every count
 * stays at 0.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_UA_HITSMeasure
        implements
            MeasureInterface {
    /**
     * The lone semicolon ends an empty constant list, so values() returns an empty array and the
     * static block's loop over measures runs zero times.
     */
    ;
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    /**
     * Holds a running slot count per data type across all constants; once the static block
     * finishes, these are the counts newMeasureSet passes to Collection.init.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
            DataType.class);
    /**
     * Keyed by ordinal, this gives each constant's slot index for each data type its functions
     * use; a type the functions don't list has no entry.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    /*
     * Populate the data members.
     */
    static {
        // Initialize dataypelength.
        for (DataType d : DataType.values()) {
            // Seeding every type with 0 keeps the unboxing read of the count from meeting a null,
            // including for types no function uses.
            typeLengthMap.put(d, 0);
        }
        for (TOP_UA_HITSMeasure m : TOP_UA_HITSMeasure.values()) {
            // Merging both type lists into a HashSet means a type used by both functions gets one
            // slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m
                    .getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
                    DataType.class);
            for (DataType d : typeSet) {
                // The slot index is the count before the increment. With two constants that both
                // use ListLong, the first gets 0 and the second 1, leaving the count at 2.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    /*
     * Measure associated with Cube
     */
    private TOP_UA_HITSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
        // Both functions are resolved when the constant is built, so the static block can read
        // their type lists once every constant exists.
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    private TOP_UA_HITSMeasure(FunctionGetInterface cf,
            FunctionGetInterface rf, String source) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
        // Only this constructor sets nameIdSource; the two-argument one leaves it null.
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
        // Returns the same map instance stored in measureIndexMap, not a copy, so a change made
        // through it changes the slots this measure's accessors use.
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
        // The counts come from the same pass that assigned the indexes, so the set and the
        // accessors work from one source.
        Collection.init(m, typeLengthMap);
        return m;
    }

    /*
     * Returns the value of this measure for data type of
     * whether List or list list
     */

    public Long getLong(MeasureSet c) {
        // Each getter looks up this measure's index for one data type and reads that position of
        // the matching field; getLong, for example, reads lLong at the ListLong index.
        return c.lLong.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListLong));
    }

    public ArrayList<Long> getListLong(MeasureSet c) {
        return c.llLong.get(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListLong));
    }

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

    /**
     * A type missing from this measure's map gives a null index here, as it does for every other
     * accessor.
     */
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
        // The setters mirror the getters. Distinct constants always get distinct indexes within a
        // type, so two measures writing the same type land in different positions.
        c.lLong.set(
                measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
                data);
    }

    /**
     * This boxed overload writes the same slot as the primitive version.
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

    /**
     * This setter follows the same lookup as the rest, using the ListListCISByteBuffer index.
     */
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListCISByteBuffer), data);
    }

}
