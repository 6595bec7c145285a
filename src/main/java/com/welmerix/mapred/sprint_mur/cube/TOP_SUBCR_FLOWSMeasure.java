/*
 * Declares the measures of the TOP_SUBCR_FLOWS cube, each pairing a combiner function with a
 * reducer function, and maps every measure to slots in the typed lists of a MeasureSet. A static
 * pass gathers the types reported by each measure's two functions. It gives each type the next
 * free slot of that type and records the result per measure under its ordinal. newMeasureSet
 * passes the per-type totals to Collection.init, and the typed getters and setters read or write
 * the caller's set at the measure's slot for that type. A type the measure's functions do not
 * report has no slot, so its lookup returns null.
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

public enum TOP_SUBCR_FLOWSMeasure implements MeasureInterface {
    //mapping between measure and their respective combiner and reducer function types
  BYTES_COUNT(FunctionName.NOP,FunctionName.NOP);

  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;

  /**
   * Resolves both functions once, at construction; the static block later reads their type lists.
   */
  TOP_SUBCR_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }

  TOP_SUBCR_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource = source;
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

  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * Keyed by ordinal so each measure keeps its own type-to-slot map; filled once in the static
   * block.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class); //contains how many DataType collection objects exist in the MeasureSet.
    measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    for(DataType d : DataType.values())
      typeLengthMap.put(d, 0);

    for(TOP_SUBCR_FLOWSMeasure m : TOP_SUBCR_FLOWSMeasure.values()) {
      // The HashSet merges the two lists, so a type used by both the combiner and the reducer gets
      // one slot, not two.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      // HashSet iteration order does not matter here: each type has its own counter, so every type
      // lands on the same index whichever is visited first.
      for(DataType d : typeSet) {
        // Example: if a second measure also used ListLong, the first would get index 0 and the
        // second index 1, and the total for ListLong would end at 2.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }

  @Override
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    // Returns the map stored in the static block itself, so changes to it affect every later
    // lookup for this measure.
    return measureIndexMap.get(this.ordinal());
  }

  @Override
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }

  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet(); //new MeasureSet is created each time
    // Unlike the dimension sets in this package, no id is assigned; the set only receives the
    // per-type totals.
    Collection.init(m, typeLengthMap);
    return m;
  }

  //***********************Long************************
  public Long getLong(MeasureSet c) {
    // Every accessor follows this pattern: fetch this measure's map by ordinal, take its index for
    // the type, then access that position in the matching list.
    return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
  }

  public ArrayList<Long> getListLong(MeasureSet c) {
    return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
  }

  //***********************Double************************

  public Double getDouble(MeasureSet c) {
    return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
  }

  public ArrayList<Double> getListDouble(MeasureSet c) {
    return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
  }

  //***********************PCSAByteBuffer************************
  public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
    return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
  }

  public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
    return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
  }

  //***********************String************************
  public String getString(MeasureSet c) {
    return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
  }

  //***********************CISByteBuffer************************
  public ByteBuffer getCISByteBuffer(MeasureSet c) {
    return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
  }

  public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
    return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
  }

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
