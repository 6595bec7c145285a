/*
 * Defines the seven measures of the RAT_RNC_BASE cube, each holding the function that combines
 * partial values and the one that reduces them, and maps each measure to a slot inside a
 * MeasureSet. The static block runs once at class load, giving each measure an index for every
 * data type its functions need and totalling those per type. newMeasureSet builds a set of exactly
 * that size, and the accessors then address a measure's slot by ordinal and type. Indices are
 * counted only over these seven constants.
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

public enum RAT_RNC_BASEMeasure  implements MeasureInterface { 


  /**
   * Ordinal order decides slot indices, so adding a constant in the middle moves the slots of
   * every later measure.
   */
  DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
  UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
  FLOW_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
  FLOW_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
  PEAK_FLOW_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
  SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA),
  /**
   * CONC_FLOW's combiner and reducer differ, so its slots cover the types of both.
   */
  CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER),
  ;

  Function combinerFunction;
  Function reducerFunction;
  /**
   * Left null for all seven constants, since none of them uses the three-argument constructor.
   */
  String nameIdSource;

  /**
   * Running per-type slot total. It is zero-filled first so every type has a count, including
   * types no measure uses, and is then passed to Collection.init as the list sizes.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

  /**
   * Maps a measure ordinal to its per-type slot index; a type absent from the measure's functions
   * has no entry.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

  RAT_RNC_BASEMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
    this.combinerFunction = combinerFunction.getFunction();
    this.reducerFunction = reducerFunction.getFunction();
  }

  RAT_RNC_BASEMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
    this.combinerFunction = combinerFunction.getFunction();
    this.reducerFunction = reducerFunction.getFunction();
    this.nameIdSource = nameIdSource;
  }

  static {
    // Relies on textual order: the constants are built first, then the two maps, then this loop.
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for (RAT_RNC_BASEMeasure m : RAT_RNC_BASEMeasure.values()) {
      // Union of both type lists with duplicates removed, so a measure never holds two slots of
      // the same type.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      for (DataType d : typeSet) {
        // Takes the current count as this measure's index and then bumps the total. For example,
        // if DOWN_BYTES and UP_BYTES each needed only ListLong, they would take indices 0 and 1
        // and leave the ListLong total at 2 before FLOW_COUNT.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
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

  /**
   * Returns the shared map itself, so a caller who changes it alters later lookups for this
   * measure.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
  }

  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }

  /**
   * Creates a new set on each call. Unlike newDimensionSet, it assigns no id, so the set's layout
   * is known only through this enum's typeLengthMap.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }


  /**
   * Getters read position getIndex(type) of the list for that type. Call only those whose type
   * appears in getDataTypeIndexMap, since any other type gives a null index.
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
   * Overwrites the slot in place; the set should come from newMeasureSet so the position exists.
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
