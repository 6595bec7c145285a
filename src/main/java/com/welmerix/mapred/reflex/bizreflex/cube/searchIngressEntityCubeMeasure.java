/*
 * Describes the single measure of the entity cube, TTS_B, which uses SUM_LONG as both combiner and
 * reducer function, and lays out where its values sit inside a MeasureSet. At class load, the
 * static block collects the data types the two functions report and gives each type the next index
 * for that type. With only one constant, every index is 0 and each used type gets a count of 1.
 * newMeasureSet hands those counts to Collection.init. The typed accessors locate TTS_B's slot
 * through its ordinal before reading or writing.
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

public enum searchIngressEntityCubeMeasure implements MeasureInterface {
      /**
       * Any constant added after TTS_B would receive slots following it in every type list the two
       * share, since indexes follow declaration order.
       */
      TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
    ;

    /**
     * Resolved once per constant; the union of this function's and the reducer's type lists fixes
     * which MeasureSet lists hold the measure.
     */
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

    searchIngressEntityCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    searchIngressEntityCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
     * Starts at zero for every type; the static block raises a type's count by one for each
     * measure that uses it.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Maps TTS_B's ordinal, 0, to its type-to-slot map; types neither function reports are absent.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    static {
        // This block must stay below both map declarations, because static initializers run in
        // textual order and the maps would otherwise still be null here.
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        for(searchIngressEntityCubeMeasure m : searchIngressEntityCubeMeasure.values()) {
            // Types shared by the combiner and reducer collapse into one entry, so a measure never
            // claims two slots of the same type.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            // Example: if the functions report types A and B, TTS_B gets A at 0 and B at 0, and
            // typeLengthMap ends with A and B at 1 and everything else at 0.
            for(DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d, i);
            }
            // The map is stored by ordinal rather than on the constant, so every lookup below goes
            // through ordinal() to find it.
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return measureIndexMap.get(ordinal());
    }

    /**
     * Returns null when d is not among the function types.
     */
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(ordinal()).get(d);
    }

    /**
     * Builds a new MeasureSet on every call, sized from the per-type totals computed at class
     * load.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

    /**
     * Finds TTS_B's index among the long slots and reads it; the remaining getters repeat this
     * lookup-then-read pattern, each with its own list and type key.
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
     * Overwrites the long slot with the boxed value; the Long overload below writes to the same
     * slot.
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

    /**
     * Like the other setters, replaces whatever the slot held.
     */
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
