/*
 * Holds a set of seven cube measures as enum constants, each built from a combine-phase and a
 * reduce-phase Function resolved through FunctionName. Class loading assigns slots: for each
 * measure, in declaration order, every data type in the union of its two functions' type lists
 * receives that type's next free position. Those per-type totals size the MeasureSet returned by
 * newMeasureSet, and every typed accessor turns the measure's ordinal and a data type into a list
 * index inside that set.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum APN_RNC_BASEMeasure implements MeasureInterface{
	/**
	 * SUM_LONG in both phases, so combined partial values and reduced values are added the same
	 * way.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),

    SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),

    /**
     * The only constant whose combine and reduce functions differ; its slots cover the types of
     * both.
     */
    CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

    Function combinerFunction;
    Function reducerFunction;

    /**
     * Null for every constant, because each uses the two-argument constructor.
     */
    String nameIdSource;

    // The following is to get the index in the corresponding arraylist for a
    // measure of a particular type.
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
            DataType.class);

    /**
     * Maps each ordinal to that measure's data-type-to-slot map, filled once in the static block.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    static {
        // Seeding zeros lets the loop below read and increment every type's count without a null
        // check.
        for (DataType d : DataType.values())
            typeLengthMap.put(d, 0);

        for (APN_RNC_BASEMeasure m : APN_RNC_BASEMeasure.values()) {
            // A set removes duplicates, so a type named by both functions is counted once for this
            // measure.
            HashSet<DataType> typeSet = new HashSet<DataType>(m
                    .getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            for (DataType d : typeSet) {
                // E.g. if the first three measures each used only ListLong, they would take
                // ListLong slots 0, 1 and 2 and leave that total at 3.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    /**
     * Constants are built before the static block runs, so the functions stored here are in place
     * when slots are assigned.
     */
    private APN_RNC_BASEMeasure(FunctionGetInterface cf,
            FunctionGetInterface rf) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    private APN_RNC_BASEMeasure(FunctionGetInterface cf,
            FunctionGetInterface rf, String source) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
        this.nameIdSource = source;
    }

    @Override
    public Function getCombinerFunction() {
        return combinerFunction;
    }

    @Override
    public Function getReducerFunction() {
        return reducerFunction;
    }

    public String getNameIdSource() {
        return nameIdSource;
    }

    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	// Gives back the stored map itself; editing it alters the slots seen by every accessor of
    	// this measure.
    	return measureIndexMap.get(this.ordinal());
    }

    /**
     * Null for any type neither of this measure's functions lists.
     */
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }

    /**
     * The totals passed to Collection.init match the slot indexes handed out in the static block,
     * each index being below its type's total.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

    /**
     * The index comes from this measure's entry in measureIndexMap, so it must be called only for
     * a type this measure uses.
     */
    public Long getLong(MeasureSet c) {
        return c
                .lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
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

    public void setLong(MeasureSet c, long data) {
        c
                .lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    /**
     * Same ListLong slot as the primitive overload.
     */
    public void setLong(MeasureSet c, Long data) {
        c
                .lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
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

    /**
     * Writes into an existing slot position rather than appending.
     */
    public void setString(MeasureSet c, String data) {
        c.lString.set(
                measureIndexMap.get(this.ordinal()).get(DataType.ListString),
                data);
    }

    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListCISByteBuffer), data);
    }

    /**
     * Stores the given list as this measure's value in the ListListCISByteBuffer list.
     */
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListCISByteBuffer), data);
    }
}
