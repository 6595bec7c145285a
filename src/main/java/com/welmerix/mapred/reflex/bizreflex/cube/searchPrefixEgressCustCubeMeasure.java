/*
 * Defines the measures of a cube as enum constants, each pairing a combiner and a reducer
 * Function, and works out where each measure's values sit inside a MeasureSet. A static block runs
 * once, after all constants exist. It walks every measure and gives it one slot for each DataType
 * its two functions use, counting the slots handed out per type in typeLengthMap. newMeasureSet
 * passes those counts to Collection.init. The typed get and set methods then find a measure's slot
 * through measureIndexMap by its ordinal, so sets used with them should come from newMeasureSet.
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

public enum searchPrefixEgressCustCubeMeasure implements MeasureInterface{
        /**
         * TTS_B sums with SUM_LONG in both the combiner and reducer stages; it uses the
         * two-argument constructor, so its nameIdSource stays null.
         */
        TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
        
        Function combinerFunction;
        Function reducerFunction;
        String nameIdSource;
        /**
         * Number of slots handed out per DataType across all measures; every type starts at zero,
         * so a type that no function uses keeps a count of zero.
         */
        static EnumMap<DataType, Integer> typeLengthMap;
        /**
         * Keyed by measure ordinal; each value maps a DataType to the slot index that measure owns
         * in the matching list of a MeasureSet.
         */
        static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
        
        static {
            typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
            measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
            
            for(DataType d:DataType.values())
                typeLengthMap.put(d, 0);
            for(searchPrefixEgressCustCubeMeasure m: searchPrefixEgressCustCubeMeasure.values()) {
                // Merging the combiner and reducer type lists into one set means a type used by
                // both functions still costs this measure only one slot.
                HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
                typeSet.addAll(m.getReducerFunction().getTypeList());
                EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
                // The next free index for a type is its current count, which is then increased;
                // for example, if TTS_B's functions used only ListLong, it would get index 0 and
                // the ListLong count would become 1, and a later measure using ListLong would get
                // index 1. The set's iteration order does not matter, because each type keeps its
                // own counter.
                for(DataType d:typeSet) {
                    int i = typeLengthMap.get(d);
                    typeLengthMap.put(d, i+1);
                    indexMap.put(d, i);
                }
                // Because the key is the ordinal, reordering or inserting constants changes which
                // slots each measure receives.
                measureIndexMap.put(m.ordinal(), indexMap);
            }
        }
        
        /**
         * Each FunctionGetInterface is resolved to its Function once, when the constant is
         * created, so the static block can read the type lists.
         */
        private searchPrefixEgressCustCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
            this.combinerFunction = cf.getFunction();
            this.reducerFunction = rf.getFunction();
        }
        
        private searchPrefixEgressCustCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
            this.combinerFunction = cf.getFunction();
            this.reducerFunction = rf.getFunction();
            this.nameIdSource = source;
        }
        
        public Function getCombinerFunction(){
            return combinerFunction;
        }

        public Function getReducerFunction(){
            return reducerFunction;
        }
        
        public String getNameIdSource()
        {
            return nameIdSource;
        }

        /**
         * Returns the shared map itself, so a caller that changes it alters every later lookup for
         * this measure.
         */
        public EnumMap<DataType, Integer> getDataTypeIndexMap() {
            return measureIndexMap.get(this.ordinal());
        }

        public Integer getIndex(DataType d)
        {
            return measureIndexMap.get(this.ordinal()).get(d);
        }

        /**
         * Passes Collection.init the per-type slot counts from the static block, the same counts
         * the accessors' indices were drawn from.
         */
        public static MeasureSet newMeasureSet() {
            MeasureSet m = new MeasureSet();
            Collection.init(m, typeLengthMap);
            return m;
        }
        
        /**
         * Each accessor looks up this measure's slot for one DataType and reads that position; if
         * the measure's functions do not use that type, the index map has no entry and the lookup
         * gives null instead of an index, so only call accessors for types this measure has.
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
         * The primitive overload is boxed on the way into the list; both overloads write the same
         * ListLong slot.
         */
        public void setLong(MeasureSet c, long data) {
            c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
        }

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

        public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
            c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
        }    
    }
