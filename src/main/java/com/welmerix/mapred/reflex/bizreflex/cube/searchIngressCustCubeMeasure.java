/*
 * Defines nine measures that each use SUM_LONG as both combiner and reducer function, and maps
 * every measure to its own slots in a shared MeasureSet layout. When the enum loads, its static
 * block walks the constants in declaration order. It gives each data type a measure's two
 * functions use the next free slot for that type, and records the per-type totals in
 * typeLengthMap. newMeasureSet sizes a fresh MeasureSet from those totals through Collection.init.
 * The typed getters and setters then read or write a measure's value at the slot found through its
 * ordinal.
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

public enum searchIngressCustCubeMeasure implements MeasureInterface {
      /**
       * Slots are handed out in the order these constants are declared, so adding, removing or
       * reordering a constant shifts the indexes of every measure after it.
       */
      TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ,On_net_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ,Off_net_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ,Local_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ,Regional_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ,Continental_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ,XAtlantic_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ,XPacific_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ,XOthers_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ;

    /**
     * Resolved once per constant in the constructor; together with the reducer, its type list
     * decides which MeasureSet lists this measure occupies.
     */
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

    searchIngressCustCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    searchIngressCustCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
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

    /**
     * After the static block, holds for each data type how many slots all nine measures need
     * together; these are the list lengths newMeasureSet passes to Collection.init.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Keyed by measure ordinal; each value maps a data type to this measure's slot within that
     * type's list, and a type neither of the measure's functions reports has no entry.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    static {
        // Static initializers run in textual order, so this block runs after both maps above
        // exist. Seeding every type with zero lets the get-and-increment below always find a count
        // to unbox.
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        for(searchIngressCustCubeMeasure m : searchIngressCustCubeMeasure.values()) {
            // The combiner and reducer types are merged into a set, so a type both functions
            // report gets one slot for this measure, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // HashSet iteration order does not matter because each type keeps its own counter.
            // Example: if both functions of every measure report only type T, the nine measures
            // receive T-slots 0 through 8, and typeLengthMap ends with T at 9 and every other type
            // at 0.
            for(DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it alter what every later
     * lookup for this measure finds.
     */
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return measureIndexMap.get(ordinal());
    }

    /**
     * Yields null for a type that neither of this measure's functions reports.
     */
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(ordinal()).get(d);
    }

    /**
     * Each call builds a new MeasureSet laid out for all nine measures at once, with each measure
     * reading and writing only its own slots.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

    /**
     * Looks up this measure's index under ListLong and reads that position in the long list. The
     * remaining getters follow the same lookup-then-read pattern, each with its own list and type
     * key.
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
     * The primitive overload boxes data into the slot. Both setLong overloads write the index that
     * getLong reads.
     */
    public void setLong(MeasureSet c, long data) {
        c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
    }

    public void setLong(MeasureSet c, Long data) {
        c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
    }

    /**
     * Like every setter here, replaces the value at the slot instead of combining it with what was
     * there.
     */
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
