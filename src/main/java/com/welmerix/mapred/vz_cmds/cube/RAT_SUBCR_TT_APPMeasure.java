/*
 * Declares the six measures of the RAT_SUBCR_TT_APP cube, each pairing a combiner Function with a
 * reducer Function, and gives each measure slots in a MeasureSet's per-type value lists. Once all
 * constants are built, the static block takes each measure's types from the union of its two
 * functions' type lists. It gives the measure one slot per type, numbered in ordinal order within
 * that type, and keeps a total per type. newMeasureSet sizes a set from those totals. Each typed
 * getter or setter looks up the calling measure's slot for its type and reads or writes that one
 * list entry.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum RAT_SUBCR_TT_APPMeasure implements MeasureInterface {

  DOWN_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  UP_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  FLOW_COUNT (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  FLOW_DURATION (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  PEAK_FLOW_DUR (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
  /**
   * CONC_FLOW uses different combiner and reducer functions, so its slots cover the union of both
   * type lists; a type that only one phase needs still gets a slot.
   */
  CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
;
  
  Function combinerFunction;
  Function reducerFunction;
  /**
   * Null for every current constant, because each one is built with the two-argument constructor.
   */
  String nameIdSource;
  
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
   * Total slots per DataType across all measures; this is what sizes each MeasureSet's lists.
   */
  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * Keyed by measure ordinal; each value maps a DataType to that measure's slot in the matching
   * list.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
  
  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for (RAT_SUBCR_TT_APPMeasure m : RAT_SUBCR_TT_APPMeasure.values()) {
      // The set merges the combiner and reducer types so that a type both phases use is counted
      // once; its iteration order does not affect the result, because each type has its own
      // counter.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      for (DataType d : typeSet) {
        // A measure's slot for a type equals the number of earlier measures that use that type.
        // For example, if DOWN_BYTES, UP_BYTES and FLOW_COUNT each use ListLong, they get ListLong
        // slots 0, 1 and 2.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }
  
  /**
   * Resolves both FunctionNames to Function objects once, as each constant is created, before the
   * static block reads their type lists.
   */
  private RAT_SUBCR_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
  }
  
  private RAT_SUBCR_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSourceValue) {
    combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
    nameIdSource = nameIdSourceValue;
  }
  
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(ordinal());
  }
  
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(ordinal()).get(d);
  }
       
  /**
   * Every measure of this cube finds its slot in each type it uses, because the lists are sized
   * from the totals built above.
   */
  public static MeasureSet newMeasureSet(){
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }
  
  /**
   * A measure whose functions do not use the requested type has no entry for it, so this lookup,
   * like every typed accessor below, yields null instead of an index.
   */
  public Long getLong(MeasureSet c) {
    return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
  }
  
  public ArrayList<Long> getListLong(MeasureSet c) {
    return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
  }
  
  public Double getDouble(MeasureSet c) {
    return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
  }

  public ArrayList<Double> getListDouble(MeasureSet c) {
    return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
  }

  /**
   * PCSA and CIS buffers, and their list forms, are separate DataTypes, each with its own slot
   * numbering.
   */
  public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
    return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
  }

  public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
    return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
  }

  public String getString(MeasureSet c) {
    return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
  }

  public ByteBuffer getCISByteBuffer(MeasureSet c) {
    return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
  }

  public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
    return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
  }

  /**
   * Both setLong overloads write the same ListLong slot.
   */
  public void setLong(MeasureSet c, long data) {
    c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
  }

  public void setLong(MeasureSet c, Long data) {
    c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
  }

  public void setListLong(MeasureSet c, ArrayList<Long> data) {
    c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
  }

  public void setDouble(MeasureSet c, Double data) {
    c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
  }

  public void setListDouble(MeasureSet c, ArrayList<Double> data) {
    c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
  }

  public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
  }

  public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
  }

  public void setString(MeasureSet c, String data) {
    c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
  }

  public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
  }

  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
  }
}
