/*
 * Declares the two measure columns of the DstSortAS cube, each built from a combiner and a reducer
 * function, and lays them out in a shared measure record. The static block merges the data types
 * each measure's two functions use and gives the measure the next free slot for each type.
 * newMeasureSet builds an empty record sized from the totals, and the typed getters and setters
 * find a measure's slot through the per-ordinal index map. Slot numbers follow declaration order,
 * so the order of the constants fixes the record layout.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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
 * This enum holds all the variables which are used by the Cube DstSortAS.
 * combinerFunction : combiner function for the measure. 
 * reducerFunction : reducer function for the measure. 
 * nameIdSource : if this measure is used as a source for unique ids elsewhere this variable defines the position.
 * 
 */
public enum DstSortASMeasure implements MeasureInterface {

    /**
     * The same FunctionName entry, SUM_LONG, supplies both the combiner and the reducer.
     */
    TTS_BH_DSTPREFIX(FunctionName.SUM_LONG, FunctionName.SUM_LONG),

    /**
     * Declared second, so for any data type it shares with the first measure it takes slot 1, and
     * the first measure takes slot 0.
     */
    CPT_TTS_BH_DSTPREFIX(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Per-ordinal index maps; each ordinal's map holds only the types that its measure's functions
     * list.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;


    static {

        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        // Runs after both constants exist, so getCombinerFunction and getReducerFunction already
        // return the functions set by the constructors.
        for (DstSortASMeasure m : DstSortASMeasure.values()) {
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            // Merging into a set keeps a type once when both functions list it. A combiner listing
            // ListLong and a reducer listing ListLong and ListDouble yield two slots, not three.
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // Each type has its own counter, so the set's iteration order does not change any
            // index.
            for (DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    DstSortASMeasure(final FunctionGetInterface cf, final FunctionGetInterface rf) {
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
    }

    /**
     * Stores the name-id source; both constants here use the two-argument form, which leaves it
     * null.
     */
    DstSortASMeasure(final FunctionGetInterface cf, final FunctionGetInterface rf, final String source) {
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
        // Returns the stored map itself, so a caller's changes affect later lookups for this
        // measure.
        return measureIndexMap.get(this.ordinal());
    }

    @Override
    public Integer getIndex(final DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    public static MeasureSet newMeasureSet(){
    	MeasureSet m = new MeasureSet();
        // The static block has already run by the time this static method executes, so the
        // per-type totals are final here.
        com.welmerix.mapred.common.collection.Collection.init(m, typeLengthMap);
        return m;
    }

    public Long getLong(final MeasureSet c) {
        // Each getter pairs a data type with its list in MeasureSet, such as ListLong with lLong,
        // and reads this measure's slot there. The type must be one that this measure's functions
        // list.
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
        // Writes go to the same slot that the matching getter reads.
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
