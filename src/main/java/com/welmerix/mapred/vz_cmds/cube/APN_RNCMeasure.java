/*
 * Defines cube measures as enum constants, each pairing a combiner and a reducer Function obtained
 * from a FunctionName. When the class loads, the static block gives every measure one slot for
 * each data type used by either of its functions, numbering the slots per type across the measures
 * in declaration order. newMeasureSet builds a MeasureSet from the per-type slot totals. The typed
 * getters and setters then reach a measure's value through its slot index, so they expect a
 * MeasureSet built by this enum's newMeasureSet.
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

public enum APN_RNCMeasure implements MeasureInterface {
    DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    /**
     * Keeps the largest value in both the combine and reduce phases, unlike the SUM_LONG measures
     * above, which add.
     */
    PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),

    SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),

    /**
     * CONC_FLOW and CONC_SESSION are the only measures whose combiner and reducer differ, which is
     * why the slot layout merges the type lists of both functions.
     */
    CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),

    SESSION_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    SESSION_DUR(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    CONC_SESSION(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

    Function combinerFunction;
    Function reducerFunction;
    
    /**
     * No constant here passes a source, so this stays null for every measure; only the
     * three-argument constructor sets it.
     */
    String nameIdSource;

    // The following is to get the index in the corresponding arraylist for a
    // measure of a particular type.
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
            DataType.class);
    
    /**
     * Keyed by the measure's ordinal; each value maps a data type to that measure's position in
     * the MeasureSet list of that type.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    static {
        // Every type starts at zero so the lookups below never unbox a null, and a type no measure
        // uses keeps a total of zero.
        for (DataType d : DataType.values())
            typeLengthMap.put(d, 0);

        for (APN_RNCMeasure m : APN_RNCMeasure.values()) {
            // Merging the two lists into a set means a type listed by both the combiner and the
            // reducer gets one shared slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m
                    .getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            for (DataType d : typeSet) {
                // The running count for the type becomes this measure's slot and then grows by
                // one; e.g. if DOWN_BYTES and UP_BYTES each used only ListLong, they would get
                // slots 0 and 1 and the ListLong total would reach 2.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    /**
     * Runs for each constant before the static block, which is why the block can already read the
     * functions stored here.
     */
    private APN_RNCMeasure(FunctionGetInterface cf,
            FunctionGetInterface rf) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }
    
    private APN_RNCMeasure(FunctionGetInterface cf,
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
    	// Returns the shared map held in measureIndexMap, not a copy, so a caller that changes it
    	// changes slot lookups for all MeasureSets.
    	return measureIndexMap.get(this.ordinal());
    }

    /**
     * Yields null when neither of this measure's functions lists the type.
     */
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }

    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        // Passes Collection.init the per-type slot totals counted in the static block; the indexes
        // the accessors use run from 0 to one less than these totals.
        Collection.init(m, typeLengthMap);
        return m;
    }

    /**
     * Each accessor reads one slot from the list for one data type, and that type must be among
     * those of this measure's functions, because otherwise the index lookup yields null.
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

    /**
     * The primitive and boxed overloads write the same ListLong slot; this one autoboxes its
     * argument.
     */
    public void setLong(MeasureSet c, long data) {
        c
                .lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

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
     * Setters replace the value in the measure's slot and don't grow the list, so they too only
     * work for types this measure's functions list.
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
     * List-valued setters store the given list as the slot's value.
     */
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
                DataType.ListListCISByteBuffer), data);
    }
}
