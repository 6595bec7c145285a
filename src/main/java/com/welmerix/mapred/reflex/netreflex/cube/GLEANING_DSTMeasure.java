/*
 * Defines the single measure of the GLEANING_DST cube, TTS_B, as a combiner function plus a
 * reducer function, and maps it to slots in a MeasureSet. A static block collects the DataTypes
 * the two functions use and hands out per-type indexes. Those indexes are kept per measure ordinal
 * in measureIndexMap, while typeLengthMap totals each type for newMeasureSet. Every typed getter
 * and setter resolves a slot the same way: this measure's ordinal, then the DataType, then that
 * position in the set's matching list.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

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

public enum GLEANING_DSTMeasure implements MeasureInterface {

  /**
   * Both the combiner and the reducer are SUM_LONG. The constructor resolves each FunctionName to
   * its Function through getFunction.
   */
  TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

  Function combinerFunction, reducerFunction;
  String nameIdSource;
  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * Keyed by ordinal rather than held on each constant. For a measure, it maps each DataType its
   * functions use to that measure's index in the set's list for that type.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
  
  static {
    
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    
    for(DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }

    // Runs after all constants are built, so both functions are already set. The HashSet merges
    // the two type lists, so a type used by both functions gets one slot, not two. For example, if
    // the combiner used {A} and the reducer {A, B}, the measure would take index 0 in A's list and
    // index 0 in B's. Each type has its own counter, so the HashSet's iteration order changes no
    // index; only the order of the measures does.
    for(GLEANING_DSTMeasure m : values()) {
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
          DataType.class);
      for(DataType d : typeSet) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }

  private GLEANING_DSTMeasure(FunctionGetInterface combinerFunction,
      FunctionGetInterface reducerFunction) {
    this.combinerFunction = combinerFunction.getFunction();
    this.reducerFunction = reducerFunction.getFunction();
  }
  
  private GLEANING_DSTMeasure(FunctionGetInterface combinerFunction,
      FunctionGetInterface reducerFunction, String nameIdSource) {
    this.combinerFunction = combinerFunction.getFunction();
    this.reducerFunction = reducerFunction.getFunction();
    this.nameIdSource = nameIdSource;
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

  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
  }
  
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }
  
  /**
   * Unlike the dimension factories, this sets no cube id on the set; only the per-type counts are
   * passed to Collection.init.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }
  
  /**
   * Each accessor below looks up this measure's index for one DataType; for a type that neither of
   * the measure's functions uses, that lookup gives null.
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
  
  /**
   * PCSA and CIS buffers each have their own list and list-of-lists, and indexes are counted
   * separately per type, so one measure can hold a slot in several of them at once.
   */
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
   * The setters mirror the getters and write into the same slots. The long and Long overloads
   * target the same ListLong position.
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
