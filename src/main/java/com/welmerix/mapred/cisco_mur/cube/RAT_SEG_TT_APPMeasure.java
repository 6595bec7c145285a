/*
 * Describes the seven measures of a flow cube and fixes where each measure's values sit in the
 * typed lists of a MeasureSet. Each constant pairs a combiner Function with a reducer Function. At
 * enum initialisation the static block merges the data types both functions use and gives the
 * measure one slot per type, with a separate counter for each type. newMeasureSet builds sets from
 * the resulting totals. The getters and setters find a measure's slot for a given type through
 * measureIndexMap, keyed by ordinal.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum RAT_SEG_TT_APPMeasure implements MeasureInterface {
                /**
                 * Both functions come from getFunction, called once per constant at construction.
                 * Slot numbers follow declaration order, so moving or inserting a constant shifts
                 * the slots of the measures after it.
                 */
                DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
                UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
                FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
                FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
                PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG), 
                SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA), 
                /**
                 * CONC_FLOW alone has a combiner that differs from its reducer, so its slots are
                 * the union of two different type lists.
                 */
                CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

                Function combinerFunction;
                Function reducerFunction;
                /**
                 * Only the three-argument constructor sets this; no constant above uses it, so
                 * every measure reports null.
                 */
                String nameIdSource;

                RAT_SEG_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
                                combinerFunction = cf.getFunction();
                                reducerFunction = rf.getFunction();
                }

                RAT_SEG_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
                                combinerFunction = cf.getFunction();
                                reducerFunction = rf.getFunction();
                                nameIdSource = source;
                }

                @Override
                public Function getCombinerFunction() {
                                return combinerFunction;
                }

                @Override
                public Function getReducerFunction() {
                                return reducerFunction;
                }

                @Override
                public String getNameIdSource() {
                                return nameIdSource;
                }

                /**
                 * Per-type running total; after the static block it is the number of slots of each
                 * type a set must provide.
                 */
                static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
                                                DataType.class);
                /**
                 * Maps a measure's ordinal to its own type-to-slot map.
                 */
                static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
                // Give each measure a slot per data type used by its combiner and reducer functions
                static {
                                // Every type starts at zero so the lookup and unboxing below
                                // always find an entry. An enum constructor may not touch these
                                // non-constant statics, so slots are assigned here. This block
                                // depends on both maps above already being initialised, which
                                // textual order guarantees.
                                for (DataType d : DataType.values()) {
                                                typeLengthMap.put(d, 0);
                                }
                                for (RAT_SEG_TT_APPMeasure m : RAT_SEG_TT_APPMeasure.values()) {
                                    // Collecting into a set means a type shared by combiner and
                                    // reducer counts once for this measure.
                                    HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
                                    typeSet.addAll(m.getReducerFunction().getTypeList());
                                    EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
                                    // Counters are per type, so the order the set yields types in
                                    // does not matter. Example: if FLOW_COUNT and FLOW_DURATION
                                    // each use only type T, and no earlier measure does, they get
                                    // T slots 0 and 1 and the total for T becomes 2.
                                    for (DataType d: typeSet) {
                                        int i = typeLengthMap.get(d);
                                        typeLengthMap.put(d,i + 1);
                                        indexMap.put(d, i);
                                    }
                                    measureIndexMap.put(m.ordinal(), indexMap);
                                }
                }
                
                @Override
                public EnumMap<DataType, Integer> getDataTypeIndexMap() {
                    // The stored map itself, not a copy; changing it changes every later lookup
                    // for this measure.
                    return measureIndexMap.get(this.ordinal());
                }

                @Override
                public Integer getIndex(DataType d) {
                    // Null if neither of this measure's functions uses that type.
                    return measureIndexMap.get(this.ordinal()).get(d);
                }

                public static MeasureSet newMeasureSet() {
                                MeasureSet m = new MeasureSet();
                                // Passes Collection.init the slot totals counted above, the layout
                                // all accessors here assume.
                                Collection.init(m, typeLengthMap);
                                return m;
                }

                @Override
                public Long getLong(MeasureSet c) {
                                // Reads the element at this measure's ListLong slot. For a measure
                                // whose functions use no ListLong, the slot is null and unboxing
                                // it throws NullPointerException; each accessor below behaves the
                                // same for its own type.
                                return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
                }

                @Override
                public ArrayList<Long> getListLong(MeasureSet c) {
                                return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
                }

                @Override
                public Double getDouble(MeasureSet c) {
                                return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
                }

                @Override
                public ArrayList<Double> getListDouble(MeasureSet c) {
                                return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
                }

                @Override
                public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
                                return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
                }

                @Override
                public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
                                return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
                }

                @Override
                public String getString(MeasureSet c) {
                                return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
                }

                @Override
                public ByteBuffer getCISByteBuffer(MeasureSet c) {
                                return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
                }

                @Override
                public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
                                return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
                }

                @Override
                public void setLong(MeasureSet c, long data) {
                                // Overwrites this measure's slot rather than appending, so the
                                // list must already be at least that long.
                                c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
                }

                @Override
                public void setLong(MeasureSet c, Long data) {
                                // Boxed twin of the setter above, writing the same ListLong slot.
                                c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data); 
                }

                @Override
                public void setListLong(MeasureSet c, ArrayList<Long> data) {
                                c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
                }

                @Override
                public void setDouble(MeasureSet c, Double data) {
                                c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
                }

                @Override
                public void setListDouble(MeasureSet c, ArrayList<Double> data) {
                                c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
                }

                @Override
                public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
                                c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
                }

                @Override
                public void setListPCSAByteBuffer(MeasureSet c,
                                                ArrayList<ByteBuffer> data) {
                                c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
                }

                @Override
                public void setString(MeasureSet c, String data) {
                                c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
                }

                @Override
                public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
                                c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
                }

                @Override
                public void setListCISByteBuffer(MeasureSet c,
                                                ArrayList<ByteBuffer> data) {
                                // Each setter touches only this measure's slot in one type's list,
                                // so other measures sharing the set keep their values.
                                c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);

                }
}
