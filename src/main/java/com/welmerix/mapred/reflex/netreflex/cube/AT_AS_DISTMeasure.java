/*
 * Defines the measures of the AT_AS_DIST cube, each pairing a combiner function with a reducer
 * function, both resolved once when the constant is built. A static block collects the data types
 * each measure's two functions use and assigns the measure one slot in each of those per-type
 * lists. These slots are stored by ordinal in measureIndexMap, while per-type totals build up in
 * typeLengthMap. newMeasureSet initialises a MeasureSet from the totals, and the typed getters and
 * setters reach one measure's slot in the matching list of a set.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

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

public enum AT_AS_DISTMeasure implements MeasureInterface
{

    /**
     * All three use SUM_LONG for both stages, so they share one type set, and each type SUM_LONG
     * lists ends with a total of three slots.
     */
    TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
    TTS_F(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
    TTS_P(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    
    /**
     * Resolves both functions at construction; the static block reads their type lists afterwards,
     * which enum initialisation order guarantees.
     */
    AT_AS_DISTMeasure (FunctionGetInterface cf, FunctionGetInterface rf){
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }
    AT_AS_DISTMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source){
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
        nameIdSource = source;
    }
    public Function getCombinerFunction() {
        return this.combinerFunction;
    }

    public Function getReducerFunction() {
        return this.reducerFunction;
    }

    public String getNameIdSource() {
        return this.nameIdSource;
    }
    
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Keyed by ordinal; each value maps only the types this measure's functions use to the
     * measure's slot in that type's list.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = 
        new HashMap<Integer, EnumMap<DataType, Integer>>();

    // Gives each measure a slot per data type used by its combiner and reducer functions
    static {
        for(DataType d:DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        
        for (AT_AS_DISTMeasure m : values()) {
            
            // Merging the two lists into a set gives a type used by both combiner and reducer one
            // slot, not two. HashSet iteration order does not affect the result because each type
            // keeps its own counter.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            for(DataType d: typeSet) {
                // Example: if all three measures use ListLong, TTS_B gets index 0, TTS_F index 1
                // and TTS_P index 2, leaving the ListLong total at 3.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i+1);
                indexMap.put(d,i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return this.measureIndexMap.get(this.ordinal());
    }
    
    /**
     * Returns null for a type that neither of this measure's functions lists.
     */
    public Integer getIndex(DataType d) {
        return this.measureIndexMap.get(this.ordinal()).get(d);
    }

    /**
     * Only the per-type totals go to Collection.init; unlike newDimensionSet, no cube id is set on
     * the result.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }

    /**
     * Each typed getter looks up this measure's slot for one type. Calling a getter whose type the
     * measure's functions do not list gives a null index, and unboxing it for get throws
     * NullPointerException.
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
     * Each setter replaces the value at this measure's slot through set, so the list must already
     * reach that index. The same null-index rule as the getters applies.
     */
    public void setLong(MeasureSet c, long data) {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    /**
     * Boxed overload; a null Long is stored as is.
     */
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
    /**
     * Like every setter here, this writes only this measure's slot and leaves other measures'
     * entries in the same list untouched.
     */
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }


}
