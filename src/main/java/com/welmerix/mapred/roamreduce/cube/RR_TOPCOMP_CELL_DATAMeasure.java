/*
 * Declares the single measure of the RR_TOPCOMP_CELL_DATA cube, a tonnage value whose combiner and
 * reducer are both SUM_LONG, and maps it to slots in a MeasureSet that keeps its values in one
 * list per DataType. After the constant is constructed, the static block collects the data types
 * its two functions report. It gives the measure one slot for each distinct type and counts the
 * slots per type in typeLengthMap. newMeasureSet passes those counts to Collection.init for a
 * fresh set. Each typed getter or setter looks up the measure's slot for that type in
 * measureIndexMap before it reads or writes the matching list.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum RR_TOPCOMP_CELL_DATAMeasure implements MeasureInterface {
  /**
   * This constant uses the two-argument constructor, so its nameIdSource stays null.
   */
  RR_DATA_TONNAGE( FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  ;

  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;
  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * Maps a measure's ordinal to its slot index for each data type it uses. Only the static block
   * fills it, so a type the measure does not use has no entry.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

  /**
   * The functions are resolved here, during constant construction, which happens before the static
   * block that reads their type lists.
   */
  RR_TOPCOMP_CELL_DATAMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
  }
  
  RR_TOPCOMP_CELL_DATAMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
    combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
    nameIdSource = source;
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

  @Override
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    // Returns the shared map itself, so a caller that changes it changes the indices every
    // accessor uses.
    return measureIndexMap.get(this.ordinal());
  }

  @Override
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }
  
  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    
    // Each measure gets one slot per data type used by its combiner or reducer function
    for (DataType d: DataType.values())
      typeLengthMap.put(d, 0);
    for (RR_TOPCOMP_CELL_DATAMeasure m: values()) {
      // The union goes through a set, so a type reported by both functions gets only one slot. For
      // example, if the combiner and reducer both list type T, T appears once: the measure gets
      // index 0 for T and typeLengthMap records 1.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      // HashSet iteration order is unspecified, but each type has its own counter, so the indices
      // assigned do not depend on that order.
      for (DataType d: typeSet) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }
  
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    // No cube id is set on the measure set, unlike newDimensionSet. The counts passed in are the
    // per-type totals from the static block.
    Collection.<MeasureSet> init(m, typeLengthMap );
    return m;
  }
  
  /**
   * Each accessor looks up the index for its own type. If neither function reports that type, the
   * lookup gives null, so only the accessors for the types this measure uses apply.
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
   * Writes only this measure's slot in the list, so values that other measures hold in the same
   * list are left alone.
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
