/*
 * Declares the measure columns of the DstPrefix cube, each pairing a combiner with a reducer
 * function, and maps each measure to slots in a shared measure record. The static block unions the
 * data types both functions use and gives each measure the next free slot for each type.
 * newMeasureSet sizes an empty record from the resulting per-type counts, and the typed getters
 * and setters reach a measure's slot through that per-ordinal map. No constants are declared, so
 * the static block leaves every count at zero and the ordinal map empty.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

/**
 * This enum holds all the variables which are used by the Cube DstPrefix.
 * combinerFunction : combiner function for the measure. 
 * reducerFunction : reducer function for the measure. 
 * nameIdSource : if this measure is used as a source for unique ids elsewhere this variable defines the position.
 * 
 */
public enum DstPrefixMeasure implements MeasureInterface {
    /**
     * The lone semicolon ends an empty constant list; constants added before it are picked up by
     * the static block in declaration order.
     */
    ;

    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by ordinal; each value maps a data type to this measure's index in the matching list
     * of a MeasureSet.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;


    static {

        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        // Every type starts at zero so the later get always finds a number, and types no measure
        // uses report a length of zero.
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        for (DstPrefixMeasure m : DstPrefixMeasure.values()) {
            // The union holds a type once even when both functions list it, so a measure gets one
            // slot per type, shared by its combiner and its reducer.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // Set order does not change the outcome because each type has its own counter; two
            // measures that both use ListLong get slots 0 and 1, and the count ends at 2.
            for (DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    /**
     * Resolves each FunctionGetInterface to its Function once, when the constant is created.
     */
    DstPrefixMeasure(final FunctionGetInterface cf, final FunctionGetInterface rf) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    DstPrefixMeasure(final FunctionGetInterface cf, final FunctionGetInterface rf, final String source) {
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


    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        // Returns the map stored for this ordinal rather than a copy.
        return measureIndexMap.get(this.ordinal());
    }

    @Override
    public Integer getIndex(final DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    public static MeasureSet newMeasureSet(){
    	MeasureSet m = new MeasureSet();
        // Class initialization runs the static block before any static method can execute, so
        // typeLengthMap is fully counted here.
        com.welmerix.mapred.common.collection.Collection.init(m, typeLengthMap);
        return m;
    }

    public Long getLong(final MeasureSet c) {
        // Each getter looks up this measure's slot for one data type and reads that position from
        // the matching list. It addresses a slot only for types that this measure's combiner or
        // reducer lists.
        return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
    }

    public ArrayList<Long> getListLong(final MeasureSet c) {
        return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
    }

    public Double getDouble(final MeasureSet c) {
        return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
    }

    public ArrayList<Double> getListDouble(final MeasureSet c) {
        return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
    }

    public ByteBuffer getPCSAByteBuffer(final MeasureSet c) {
        return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }

    public ArrayList<ByteBuffer> getListPCSAByteBuffer(final MeasureSet c) {
        return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
    }

    public String getString(final MeasureSet c) {
        return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
    }

    public ByteBuffer getCISByteBuffer(final MeasureSet c) {
        return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }

    public ArrayList<ByteBuffer> getListCISByteBuffer(final MeasureSet c) {
        return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
    }

    public void setLong(final MeasureSet c, final long data) {
        // Setters mirror the getters and write into the same slot that the getter of that type
        // reads.
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setLong(final MeasureSet c, final Long data) {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setListLong(final MeasureSet c, final ArrayList<Long> data) {
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
    }

    public void setDouble(final MeasureSet c, final Double data) {
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
    }

    public void setListDouble(final MeasureSet c, final ArrayList<Double> data) {
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
    }

    public void setPCSAByteBuffer(final MeasureSet c, final ByteBuffer data) {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }

    public void setListPCSAByteBuffer(final MeasureSet c, final ArrayList<ByteBuffer> data) {
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }

    public void setString(final MeasureSet c, final String data) {
        c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
    }

    public void setCISByteBuffer(final MeasureSet c, final ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }

    public void setListCISByteBuffer(final MeasureSet c, final ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }

}
