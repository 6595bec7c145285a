/*
 * Declares the measures of a cube as enum constants, each pairing a combiner function with a
 * reducer function from FunctionName. A static block runs once, after every constant has been
 * built. It gives each measure one slot per data type that its two functions use, and counts how
 * many slots each type needs in total. newMeasureSet sizes a MeasureSet from those counts, and the
 * typed get and set methods then read or write the calling measure's slot, so all measures share
 * one MeasureSet at distinct indexes.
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

public enum RAT_SUBCR_DEV_TT_APPMeasure implements MeasureInterface {

  DOWN_BYTES   (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  UP_BYTES     (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  FLOW_COUNT   (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
  /**
   * Unlike the constants above it, this one uses different combiner and reducer functions, so its
   * slots cover the union of both functions' types.
   */
  CONC_FLOW (FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
  ;

  /**
   * Resolved once in the constructor from the FunctionName value; the static block reads their
   * type lists to lay out slots.
   */
  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;
  
  /**
   * Total slots per data type across all measures; every type starts at zero, so a type no measure
   * uses still has an entry with count 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  /**
   * Keyed by ordinal, each value maps a data type to the slot this measure owns in that type's
   * list inside a MeasureSet; a type missing from the inner map means the measure has no slot of
   * that type.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

  static {
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }

    for (RAT_SUBCR_DEV_TT_APPMeasure m : RAT_SUBCR_DEV_TT_APPMeasure.values()) {
      // Taking the union means a type used by both the combiner and the reducer gets one slot, not
      // two.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
          DataType.class);
      for (DataType d : typeSet) {
        // The running count is the next free index, so slots are handed out in constant order: if
        // the first two measures each used only ListLong, they would get indexes 0 and 1 and leave
        // the count at 2.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }

  /**
   * Every constant above uses this form, so nameIdSource stays null for all of them.
   */
  RAT_SUBCR_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }
  
  RAT_SUBCR_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
      String nameIdSource) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource =  nameIdSource;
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
   * Returns the map stored in measureIndexMap itself, so edits made through it change the indexes
   * used by the get and set methods.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
  }
	
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }
  
  /**
   * Each call builds a fresh MeasureSet and passes typeLengthMap to Collection.init, which is the
   * layout the index lookups below assume.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    Collection.init(m, RAT_SUBCR_DEV_TT_APPMeasure.typeLengthMap);
    return m;
  }

  // Get Functions

  public Long getLong(MeasureSet c) {
    // Reads this measure's ListLong slot; only measures whose functions include ListLong have one,
    // otherwise the index lookup yields null.
    return c.lLong.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListLong));
  }

  public ArrayList<Long> getListLong(MeasureSet c) {
    return c.llLong.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListListLong));
  }

  public Double getDouble(MeasureSet c) {
    return c.lDouble.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListDouble));
  }

  public ArrayList<Double> getListDouble(MeasureSet c) {
    return c.llDouble.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListListDouble));
  }

  /**
   * PCSA and CIS buffers are keyed by different data types, so a measure using both holds a
   * separate index for each.
   */
  public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
    return c.lpcsaByteBuffer.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.
        get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
  }

  public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
    return c.llpcsaByteBuffer.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.
        get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
  }

  public String getString(MeasureSet c) {
    return c.lString.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListString));
  }

  public ByteBuffer getCISByteBuffer(MeasureSet c) {
    return c.lcisByteBuffer.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.
        get(this.ordinal()).get(DataType.ListCISByteBuffer));
  }

  public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
    return c.llcisByteBuffer.get(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.
        get(this.ordinal()).get(DataType.ListListCISByteBuffer));
  }

  // Set Functions

  public void setLong(MeasureSet c, long data) {
    // Writes at this measure's own ListLong index; other measures hold different indexes in the
    // same list.
    c.lLong.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListLong), data);
  }
  /**
   * Boxed overload for callers that hold a Long; it uses the same index as the primitive form.
   */
  public void setLong(MeasureSet c, Long data) {
    c.lLong.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListLong), data);
  }


  public void setListLong(MeasureSet c, ArrayList<Long> data) {
    c.llLong.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListListLong), data);
  }

  public void setDouble(MeasureSet c, Double data) {
    c.lDouble.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListDouble), data);
  }

  public void setListDouble(MeasureSet c, ArrayList<Double> data) {
    c.llDouble.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListListDouble), data);
  }

  public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lpcsaByteBuffer.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.
        get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
  }

  public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llpcsaByteBuffer.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.
        get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
  }

  public void setString(MeasureSet c, String data) {
    c.lString.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.get(this.
        ordinal()).get(DataType.ListString), data);
  }

  public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lcisByteBuffer.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.
        get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
  }

  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llcisByteBuffer.set(RAT_SUBCR_DEV_TT_APPMeasure.measureIndexMap.
        get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
  }
}
