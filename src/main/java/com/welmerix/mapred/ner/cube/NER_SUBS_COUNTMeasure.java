/*
 * Defines two measures, each combined and reduced with FunctionName.SUM_LONG, and works out where
 * each one's values live inside a shared MeasureSet. When the enum loads, a static block walks the
 * constants in declaration order. It gathers the data types their combiner and reducer functions
 * use, gives each measure one slot per type, and counts the slots per type in typeLengthMap.
 * newMeasureSet passes those counts to Collection.init, and the per-type getters and setters then
 * reach a measure's own slot by looking up its index in measureIndexMap.
 */
package com.welmerix.mapred.ner.cube;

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

public enum NER_SUBS_COUNTMeasure implements MeasureInterface {

    /**
     * Both constants take the two-argument constructor, so each sums in the combiner and the
     * reducer alike and its nameIdSource stays null.
     */
    NER_SUBSCR_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
    NER_SUBSCR_COUNT_VOICE(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
    ;
    
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    
    private NER_SUBS_COUNTMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    	combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    private NER_SUBS_COUNTMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
     * Per data type, how many slots all measures together need; after the static block it holds
     * the sizes handed to Collection.init for a new MeasureSet.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
    /**
     * Keyed by ordinal, so each measure's slot map follows declaration order; adding or moving a
     * constant can shift the slots of later constants that use the same types.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();
    static {
        // Seeds every type with zero, since the loop below unboxes typeLengthMap.get(d) into an
        // int and a missing key would throw NullPointerException.
        for(DataType d : DataType.values()) typeLengthMap.put(d, 0);
        for(NER_SUBS_COUNTMeasure m :  NER_SUBS_COUNTMeasure.values()) {
            // Taking the union in a HashSet means a type used by both the combiner and the reducer
            // gets one slot, not two.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
            // A measure's index for type d equals how many earlier measures already use d, so the
            // set's iteration order does not change the numbers. If SUM_LONG's type list is only
            // ListLong, NER_SUBSCR_COUNT gets index 0, NER_SUBSCR_COUNT_VOICE gets 1, and
            // typeLengthMap ends with ListLong at 2.
            for(DataType d : typeSet) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                indexMap.put(d , i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
    

    public EnumMap<DataType, Integer> getDataTypeIndexMap() 
    {
        return measureIndexMap.get(this.ordinal());
    }
    
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * Builds a fresh MeasureSet and hands it the per-type slot counts through Collection.init, so
     * the indices given out above address its lists.
     */
    public static MeasureSet newMeasureSet() {
    	MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap); 
        return m;
    }
    
    /**
     * Each getter finds this measure's slot for one data type and reads the matching list; if the
     * measure's functions do not use that type, the index lookup yields null and unboxing it for
     * List.get throws NullPointerException.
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
     * The primitive overload is boxed to Long on the way into the list; the boxed overload below
     * also lets a caller store null.
     */
    public void setLong(MeasureSet c, long data)
    {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    
    public void setLong(MeasureSet c, Long data)
    {
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data) {
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
    }

    public void setDouble(MeasureSet c, Double data)
    {
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
    }
    
    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
    }
    
    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
    {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }
    
    public void setString(MeasureSet c, String data)
    {
        c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
    }

    public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
    {
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }

    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }
}
