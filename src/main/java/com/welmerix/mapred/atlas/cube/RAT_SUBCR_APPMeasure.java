/*
 * Lists the six measures of the RAT_SUBCR_APP cube, each with a combiner function and a reducer
 * function, and works out which positions of a MeasureSet hold each measure's values. During class
 * initialization, every measure collects the distinct data types needed by its two functions and
 * takes the next free index for each of them. Those per-measure indexes are stored by ordinal in
 * measureIndexMap, and the running totals in typeLengthMap become the list sizes used by
 * newMeasureSet. Every typed accessor resolves the measure's index for one type and then gets or
 * sets that element of the supplied set.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum RAT_SUBCR_APPMeasure implements MeasureInterface {

    /**
     * The first FunctionName supplies the combiner and the second the reducer; constant order sets
     * the ordinals, so it decides which index each measure takes in a type shared with other
     * measures.
     */
    DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),                        
    HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
    PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
    CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;

    /**
     * How many slots each DataType needs across all six measures.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Ordinal-keyed layout: for each measure, a type maps to its index in the matching MeasureSet
     * list, and any type the measure does not need is absent.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
    static {
      // The constants already exist when this block runs, so values() is complete; their
      // constructors run earlier and would see these static maps as null.
      typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
      measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
      for (DataType d : DataType.values()) {
        typeLengthMap.put(d,  0);
      }
      for (RAT_SUBCR_APPMeasure rm : values()) {
        // The set removes duplicates, so a type needed by both functions occupies one slot that
        // the combiner and reducer use together.
        HashSet<DataType> typeSet = new HashSet<DataType>(rm.getCombinerFunction().getTypeList());
        typeSet.addAll(rm.getReducerFunction().getTypeList());
        
        EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
        // Because each type counts independently, the set's unspecified iteration order does not
        // matter; for example, if earlier measures already hold two ListLong slots, this one gets
        // index 2 and the total becomes 3.
        for (DataType d : typeSet) {
          int i = typeLengthMap.get(d);
          typeLengthMap.put(d, i+1);
          indexMap.put(d, i);
        }
        measureIndexMap.put(rm.ordinal(), indexMap);
      }
    }

    /**
     * Resolves both FunctionName values to Function objects, whose type lists the static block
     * reads later.
     */
    RAT_SUBCR_APPMeasure(
        FunctionGetInterface fgi1, FunctionGetInterface fgi2) {
      this.combinerFunction = fgi1.getFunction();
      this.reducerFunction = fgi2.getFunction();
    }

    /**
     * The two-argument form leaves nameIdSource null, and that is the constructor every constant
     * here uses.
     */
    RAT_SUBCR_APPMeasure(
        FunctionGetInterface fgi1, FunctionGetInterface fgi2, String nameIdSource) {
      this.combinerFunction = fgi1.getFunction();
      this.reducerFunction = fgi2.getFunction();
      this.nameIdSource = nameIdSource;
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

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
      // Returns the live per-measure map, so altering it changes where every accessor looks.
      return measureIndexMap.get(this.ordinal());
    }
    
    public Integer getIndex(DataType d) {
      // Returns null for a type that neither function of this measure lists.
      return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    public static MeasureSet newMeasureSet() {
      // Only list sizes are applied here; unlike the dimension sets, no cube id is set.
      MeasureSet m = new MeasureSet();
      Collection.init(m, typeLengthMap);
      return m;
    }
    
    public Long getLong(MeasureSet c) {
      // Each getter depends on the measure having a slot of its type; if the measure has none, the
      // inner lookup returns null and no valid position exists.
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
    // pcsa byte buffer thing
    public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
      return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }
    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
      return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
    }
    // end pcsa byte buffer thing
    public String getString(MeasureSet c) {
      return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
    }

    // cis byte buffer thing
    public ByteBuffer getCISByteBuffer(MeasureSet c) {
      return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }
    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
      return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
    }
    // end cis byte buffer thing

    public void setLong(MeasureSet c, long data) {
      // The long overload boxes its argument; either form overwrites the element at the measure's
      // index, so the set's lists must already extend that far, as lists sized from typeLengthMap
      // do.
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
      // CIS buffers use the same index rules as the PCSA buffers; only measures whose functions
      // list ListCISByteBuffer have a slot for it.
      c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
      c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }
}
