/*
 * Defines the cube's two measures, each pairing a combiner function with a reducer function, and
 * gives every measure its own slots inside the typed lists of a MeasureSet. The static block walks
 * the measures in declaration order and merges the data types each measure's two functions need.
 * It gives each of those types a slot index from a counter kept per type, so the counters end as
 * the size each typed list needs. newMeasureSet builds a set from those counts, and the get and
 * set methods reach a measure's slot through its ordinal.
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

public enum IngressPeerPortsCubeMeasure implements MeasureInterface{
    
  /**
   * Declaration order matters, because the static block hands out slot indices in this order;
   * adding or reordering constants changes which slot of each typed list a measure owns. Both
   * constants use the two-argument constructor, so nameIdSource stays null for them.
   */
  TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

    
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    /**
     * Per data type, the number of slots all measures claim together; it starts at zero for every
     * type and ends one above the highest index given out for that type.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by measure ordinal; each value maps every data type the measure uses to its slot in
     * that type's list, and types it does not use are absent.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap; 
    
    static{
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
        
        for(DataType d : DataType.values()){
            typeLengthMap.put(d, 0);
        }
        
        for(IngressPeerPortsCubeMeasure m : values()){
            // The HashSet merges the combiner and reducer types, so a type both functions need
            // gets one slot, not two; its iteration order cannot change the result, because each
            // type draws from its own counter.
            HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
            typeSet.addAll(m.getReducerFunction().getTypeList());
            
            EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
            for(DataType d : typeSet){
                // Takes the current count as this measure's index and then raises it: the first
                // measure using a type gets 0, the next gets 1, and the counter ends at 2.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d,i + 1);
                indexMap.put(d,i);
            }
            measureIndexMap.put(m.ordinal(), indexMap);
        }
    }
    
    private IngressPeerPortsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }

    private IngressPeerPortsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
        this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
        this.nameIdSource = source;
    }
    
    public Function getCombinerFunction() {
        return this.combinerFunction;
    }
    
    public Function getReducerFunction() {
        return this.reducerFunction;
    }
    
    public String getNameIdSource() {
        return nameIdSource;
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
        return measureIndexMap.get(ordinal());
    }
    
    public Integer getIndex(DataType d){
        return measureIndexMap.get(ordinal()).get(d);
    }
    
    /**
     * Gives Collection.init the per-type slot counts from the static block, which the accessors'
     * indices point into.
     */
    public static MeasureSet newMeasureSet(){
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }
    
    /**
     * Every accessor looks up this measure's index map by ordinal, takes its slot for one data
     * type and uses that position in the matching list of the set. This works only for measures
     * whose functions use that type; otherwise the slot is null, and unboxing it for the list call
     * throws NullPointerException.
     */
    public Long getLong(MeasureSet c){
        return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
    }
    
    public ArrayList<Long> getListLong(MeasureSet c){
        return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
    }
    
    public Double getDouble(MeasureSet c){
        return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
    }
    
    public ArrayList<Double> getListDouble(MeasureSet c){
        return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
    }
    
    public ByteBuffer getPCSAByteBuffer(MeasureSet c){
        return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
    }
    
    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
        return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
    }
    
    public String getString(MeasureSet c){
        return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
    }
    
    public ByteBuffer getCISByteBuffer(MeasureSet c){
        return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
    }
    
    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
        return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
    }
    
    
    public void setLong(MeasureSet c, long data){
        c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
    }
    
    public void setLong(MeasureSet c, Long data){
        c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
    }
    
    public void setListLong(MeasureSet c, ArrayList<Long> data){
        c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
    }
    
    public void setDouble(MeasureSet c, Double data){
        c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
    }
    
    public void setListDouble(MeasureSet c, ArrayList<Double> data){
        c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
    }
    
    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
        c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }
    
    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
        c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }
    
    public void setString(MeasureSet c, String data){
        c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
    }
    
    public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
        c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
    }
    
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
        c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
    }
    
    
}
