/*
 * Sets out measure slots and typed MeasureSet access for the TOP_APP_BYTES cube, with the same
 * scheme as the other measure enums. The static block merges each constant's combiner and reducer
 * type lists, gives each distinct type the next free slot of that type, and stores the indices in
 * measureIndexMap by ordinal and the totals in typeLengthMap. With no constants declared, the loop
 * body never runs: every length stays 0 and measureIndexMap stays empty. newMeasureSet therefore
 * returns a set whose per-type arrays are all sized zero.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_APP_BYTESMeasure implements MeasureInterface
 {


/**
 * The constant list is empty, so values() returns an empty array and no constructor below runs.
 */
;

        Function combinerFunction;
        Function reducerFunction;
        String nameIdSource;
        
        /**
         * Each constant would resolve its Function objects once, here, for the static block and
         * accessors to share.
         */
        TOP_APP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
        {
                combinerFunction = cf.getFunction();
                reducerFunction = rf.getFunction();
        }
        
        /**
         * This form also records a nameIdSource. With the two-argument form it stays null.
         */
        TOP_APP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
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
         * Totals per DataType, passed to Collection.init. With no constants, every entry keeps its
         * starting value of 0.
         */
        static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        /**
         * Keyed by ordinal. It gets one entry per declared constant, which here means none.
         */
        static HashMap<Integer,EnumMap<DataType,Integer> > measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
        
        /*
         * Find measure index map
         */
        static {
                // Initialising to 0
                for( DataType d : DataType.values()) {
                        // Seeding every type with 0 keeps Collection.init supplied with a size for
                        // each type, even when nothing is counted.
                        typeLengthMap.put(d,0);
                }
                
                // Iterates over values(), which is empty here, so typeLengthMap keeps its zeros.
                for (TOP_APP_BYTESMeasure m : TOP_APP_BYTESMeasure.values()) {
                	
                	//Get combiner and reducers
                        HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
                        // The HashSet collapses a type reported by both functions into a single
                        // slot.
                        typeSet.addAll(m.getReducerFunction().getTypeList());
                        
                        EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
                        // Each type has its own counter and appears once per measure, so the set's
                        // iteration order does not affect the indices.
                        for (DataType d : typeSet){
                                int i = typeLengthMap.get(d);
                                typeLengthMap.put(d, i+1);
                                indexMap.put(d, i);
                        }
                        // The ordinal key ties the entry to the constant's current position.
                        measureIndexMap.put(m.ordinal(), indexMap);
                }
        }
        
        public EnumMap<DataType, Integer> getDataTypeIndexMap(){
                // HashMap.get returns null for an ordinal that has no entry.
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
                // Uses the all-zero totals, so every per-type array is created empty.
                Collection.init(m, typeLengthMap);
                
                return m;
        }

        /********** Setter and getter for specific data type ***********/
        public Long getLong(MeasureSet c){
                // Looks up the measure by ordinal, then the ListLong index. Both lookups must find
                // entries before the list is read.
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
                // The primitive long is boxed to Long and written to the same slot that getLong
                // reads.
                c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
        }
                
        public void setLong(MeasureSet c, Long data){
                c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
        }
                
        public void setListLong(MeasureSet c, ArrayList<Long> data){
                c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
        }
        
        public void setDouble(MeasureSet c, Double data){
                c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
        }
                
        public void setListDouble(MeasureSet c, ArrayList<Double> data){
                // Replaces the whole list in the measure's ListListDouble slot.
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
                // Each setter mirrors its getter's ordinal-then-type lookup, so both address the
                // same slot.
                c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
        }
     
     
}
