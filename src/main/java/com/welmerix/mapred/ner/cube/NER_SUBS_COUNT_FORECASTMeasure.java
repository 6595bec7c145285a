/*
 * Defines two forecast measures that both combine and reduce with FunctionName.SUM_LONG, and maps
 * each one to its own positions inside a MeasureSet. Loading the enum runs a static block that,
 * constant by constant, merges the type lists of the combiner and reducer functions. It gives the
 * measure the next free position for each type and tallies the positions per type. newMeasureSet
 * builds a set from that tally via Collection.init, and each typed accessor locates its value by
 * looking up the measure's position for that type in measureIndexMap.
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

public enum NER_SUBS_COUNT_FORECASTMeasure implements MeasureInterface {

    /**
     * Declared through the two-argument constructor, so nameIdSource is left null for both.
     */
    NER_SUBCNT_FORECAST(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
    NER_SUBCNT_FORECAST_VOICE(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
    ;
    
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    
    private NER_SUBS_COUNT_FORECASTMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    	combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    private NER_SUBS_COUNT_FORECASTMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
     * Running total of positions per data type across all measures, read by newMeasureSet when it
     * initialises a set.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
    /**
     * Maps a measure's ordinal to its type-to-position map; because ordinals follow declaration
     * order, inserting a constant before others can move the positions of later constants that
     * share its types.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();
    static {
        // Every type starts at zero so the int unboxing in the loop never meets a missing entry.
        for(DataType d : DataType.values()) typeLengthMap.put(d, 0);
        for(NER_SUBS_COUNT_FORECASTMeasure m :  NER_SUBS_COUNT_FORECASTMeasure.values()) {
            // Merging into a set collapses a type listed by both functions to a single position
            // for this measure.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
            // The position given for type d is the number of earlier measures already holding d.
            // Should SUM_LONG list only ListLong, NER_SUBCNT_FORECAST gets 0,
            // NER_SUBCNT_FORECAST_VOICE gets 1, and the total for ListLong becomes 2.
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
     * Creates an empty MeasureSet and lets Collection.init lay it out from typeLengthMap; build
     * sets through this method so the indices used by the accessors match.
     */
    public static MeasureSet newMeasureSet() {
    	MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap); 
        return m;
    }
    
    /**
     * Reads the value at this measure's ListLong position; a type the measure's functions never
     * listed has no position, so the lookup yields null and unboxing it for List.get throws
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
     * Boxes the primitive before storing it; the Long overload that follows stores its argument as
     * given, null included.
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
