/*
 * Defines the seven measures of the RAT_DEV_URL cube, each bound at construction to a combiner and
 * a reducer Function resolved from a FunctionName. The static block then takes, for each measure,
 * the union of data types both functions list, hands the measure one slot per type from a running
 * per-type counter, and stores that measure's type-to-slot map under its ordinal. newMeasureSet
 * sizes a MeasureSet from the final counts, and the typed getters and setters find a measure's
 * slot by looking up its ordinal and the requested type.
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

/**
 * Java Enum for Measures for RAT_DEV_URL
 * 
 */
public enum RAT_DEV_URLMeasure implements MeasureInterface {


  DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
  SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
  CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
  /**
   * Resolves both function names to Function objects when the constant is created, so the getters
   * below only hand back these stored objects.
   */
  RAT_DEV_URLMeasure(FunctionGetInterface combinerfunction, FunctionGetInterface reducerfunction) {

    this.combinerFunction = combinerfunction.getFunction();
    this.reducerFunction = reducerfunction.getFunction();
  }
  RAT_DEV_URLMeasure(FunctionGetInterface combinerfunction, FunctionGetInterface reducerfunction, String nameIdSource) {
    this(combinerfunction, reducerfunction);
    this.nameIdSource = nameIdSource;
  }
  Function combinerFunction;

  Function reducerFunction;


  String nameIdSource;


  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * Keyed by ordinal rather than by constant; every accessor below reads it with ordinal().
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
  static { 
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    for(DataType d : DataType.values()) {

      typeLengthMap.put(d, 0);
    }

    for (RAT_DEV_URLMeasure  m : values()) {

      // Taking the union means a type listed by both functions gets one slot, not two; if combiner
      // and reducer both list ListLong, the measure holds a single ListLong slot.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

      // HashSet order does not affect the indexes, since each type draws from its own counter; if
      // the first three measures each use only ListLong, they get slots 0, 1 and 2.
      for (DataType d : typeSet) {

        int i = typeLengthMap.get(d);

        typeLengthMap.put(d, i+1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    } 
  }
  public Function getCombinerFunction() {
    return combinerFunction;
  }
  public Function getReducerFunction(){
    return reducerFunction;
  }
  public String getNameIdSource(){
    return nameIdSource;
  }
  /**
   * Returns the static map itself, so a caller's changes alter later lookups for this measure.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {

    return measureIndexMap.get(ordinal());
  }

  /**
   * Yields null when neither of this measure's functions lists the type.
   */
  public Integer getIndex(DataType d) {

    return measureIndexMap.get(ordinal()).get(d);
  }



  /**
   * Unlike newDimensionSet, no cube id is set on the result; only the per-type slot counts are
   * passed to Collection.init.
   */
  public static MeasureSet newMeasureSet() {

    MeasureSet m = new MeasureSet();


    Collection.init(m, typeLengthMap);

    return m;
  }

  /**
   * Each getter looks up this measure's slot for one fixed type and reads that element, so it only
   * has a slot to read for types this measure's functions list.
   */
  public Long getLong(MeasureSet c) {

    return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
  }
  public ArrayList<Long> getListLong(MeasureSet c){

    return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
  }

  public Double getDouble(MeasureSet c) {

    return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
  }
  public ArrayList<Double> getListDouble(MeasureSet c){

    return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
  }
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
   * Setters mirror the getters: they write the value into this measure's slot in the matching type
   * list, overwriting what was there.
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
  public void setPCSAByteBuffer (MeasureSet c, ByteBuffer data) {

    c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
  }
  public void setListPCSAByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data) {

    c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
  }
  public void setString (MeasureSet c, String data) {

    c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
  }

  public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {

    c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
  }
  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {

    c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
  }

}
