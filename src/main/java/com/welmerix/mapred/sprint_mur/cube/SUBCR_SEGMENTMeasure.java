/*
 * Gives the SUBCR_SEGMENT cube its measure layout and typed access to a MeasureSet. Each constant
 * resolves a combiner and a reducer Function when it is constructed. The static block then merges
 * the two functions' type lists and gives each distinct type the next free slot of that type.
 * Per-measure indices go into measureIndexMap keyed by ordinal, and per-type totals go into
 * typeLengthMap. newMeasureSet sizes an empty set from those totals, and every getter and setter
 * fetches its slot through the constant's ordinal and the requested DataType.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum SUBCR_SEGMENTMeasure implements MeasureInterface
 {

/**
 * SEGMENT uses SUM_LONG for both the combine and reduce steps. Its slots are whatever types that
 * function reports, with each type counted once.
 */
SEGMENT(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
                        
;

        Function combinerFunction;
        Function reducerFunction;
        String nameIdSource;
        
        /**
         * The FunctionGetInterface values are turned into Function objects once, here, so the
         * static block and the getters share the same instances.
         */
        SUBCR_SEGMENTMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
        {
                combinerFunction = cf.getFunction();
                reducerFunction = rf.getFunction();
        }
        
        /**
         * Same as the two-argument form, but it also records a nameIdSource. With the other
         * constructor that field stays null.
         */
        SUBCR_SEGMENTMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
        {
                combinerFunction = cf.getFunction();
                reducerFunction = rf.getFunction();
                nameIdSource = source;
        }
        
        public Function getCombinerFunction()
        {
                return combinerFunction;
        }
            
        public Function getReducerFunction()
        {
                return reducerFunction;
        }

        public String getNameIdSource() {
                return nameIdSource;
        }

        /**
         * Holds the total slots per DataType across all measures, and is the size table passed to
         * Collection.init.
         */
        static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        /**
         * Keyed by ordinal, so entries match constants only as they are declared now. Each value
         * maps a type to that measure's slot index.
         */
        static HashMap<Integer,EnumMap<DataType,Integer> > measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
        
        /*
         * Find measure index map
         */
        static {
                // Initialising to 0
                for( DataType d : DataType.values()) {
                        // Every type starts at 0 so the counting loop can unbox what it reads.
                        // Unused types end up with empty arrays.
                        typeLengthMap.put(d,0);
                }
                
                for (SUBCR_SEGMENTMeasure m : SUBCR_SEGMENTMeasure.values()) {
                	
                	//Get combiner and reducers
                        HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
                        // Merging into a HashSet means that a type reported by both the combiner
                        // and the reducer, or twice by one function, gets a single slot.
                        typeSet.addAll(m.getReducerFunction().getTypeList());
                        
                        EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
                        // The HashSet's iteration order does not affect the results. Each type has
                        // its own counter and appears at most once per measure, so its index is
                        // simply the number of earlier measures that used it.
                        for (DataType d : typeSet){
                                int i = typeLengthMap.get(d);
                                typeLengthMap.put(d, i+1);
                                indexMap.put(d, i);
                        }
                        // Only types listed by the measure's functions get a key. Asking for any
                        // other type through this map yields null.
                        measureIndexMap.put(m.ordinal(), indexMap);
                }
        }
        
        public EnumMap<DataType, Integer> getDataTypeIndexMap(){
                // Returns the map built in the static block, not a copy.
                return measureIndexMap.get(this.ordinal());
        }
        
        public Integer getIndex(DataType d){
                return measureIndexMap.get(this.ordinal()).get(d);
        }
        
        /**
         * @return returns an empty MeasureSet using DataType length map and initialize all DataType arrays
         */
        public static MeasureSet newMeasureSet() {
                MeasureSet m = new MeasureSet();
                // Unlike the dimension side, no cube id is written here. Only the per-type arrays
                // are sized.
                Collection.init(m, typeLengthMap);
                
                return m;
        }

        /********** Setter and getter for specific data type ***********/
        public Long getLong(MeasureSet c){
                // Two lookups find the slot: first the measure's map by ordinal, then its ListLong
                // index. With SEGMENT as the only measure, that index is 0 if SUM_LONG lists
                // ListLong.
                return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
        }
                
        public ArrayList<Long> getListLong(MeasureSet c){
                return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
        }
        
        public Double getDouble(MeasureSet c){
                return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
        }
                
        public ArrayList<Double> getListDouble(MeasureSet c){
                return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
        }
        
        public ByteBuffer getPCSAByteBuffer(MeasureSet c){
                return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
        }
                
        public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
                return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
        }
        
        public String getString(MeasureSet c){
                return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
        }
        
        public ByteBuffer getCISByteBuffer(MeasureSet c){
                return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
        }
                
        public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
                return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
        }
                
        public void setLong(MeasureSet c, long data){
                // The primitive is boxed to Long and stored in the same slot that getLong reads.
                c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
        }
                
        public void setLong(MeasureSet c, Long data){
                c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
        }
                
        public void setListLong(MeasureSet c, ArrayList<Long> data){
                // Replaces the whole list held in this measure's ListListLong slot with the given
                // list.
                c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
        }
        
        public void setDouble(MeasureSet c, Double data){
                c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
        }
                
        public void setListDouble(MeasureSet c, ArrayList<Double> data){
                c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
        }              

        public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
                c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
        }
                
        public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
                c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
        }
        
        public void setString(MeasureSet c, String data){
                c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
        }
        
        public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
                c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
        }
                
        public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
                // Every setter follows the same ordinal-then-type lookup as its matching getter,
                // so a value written through one is read back through the other.
                c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
        }
     
     
}
