/*
 * Defines the two measures of one cube, byte totals and flow counts, each summed with SUM_LONG in
 * both the combiner and the reducer. When the enum loads, a static block gives every measure an
 * index in each per-type list of a MeasureSet and counts how many slots of each type the cube
 * needs. newMeasureSet hands those counts to Collection.init for a new MeasureSet. The typed get
 * and set methods then reach a measure's value by looking up the index stored under its ordinal
 * for the matching list type.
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

public enum ALL_SUBCRMeasure implements MeasureInterface{
  
  BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
  
  /**
   * Resolved once from the FunctionName passed to the constructor; the static block reads their
   * type lists to decide which slots this measure gets.
   */
  Function combinerFunction;
  Function reducerFunction;
  /**
   * Stays null for both constants, since neither is built with the three-argument constructor.
   */
  String nameIdSource;

  /**
   * Number of slots each DataType needs across all measures; every type starts at zero so the
   * counting below never meets a missing key.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  /**
   * Per-measure map from DataType to that measure's index in the type's list, keyed by the
   * measure's ordinal.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
  
  // Give each measure its own slot in the per-type lists of a MeasureSet
  static {
    for(DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    
    // Enum constants are constructed before this block runs, so each measure's functions are
    // already set here. The set merges combiner and reducer types, so a type both functions use
    // gets one slot rather than two.
    for(ALL_SUBCRMeasure m : ALL_SUBCRMeasure.values()) {
      
      HashSet<DataType> typeSet = new HashSet<DataType>( m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      
      EnumMap<DataType, Integer> indexMap  = new EnumMap<DataType, Integer>(DataType.class); 
      for(DataType d : typeSet) {
        // The index is the count before the increment, so indices for a type run 0, 1, 2 with no
        // gaps, whatever order the HashSet yields. Worked case: if both functions list only
        // ListLong, BYTES takes index 0, FLOW_COUNT takes 1, and ListLong ends at 2 here.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, ++i);
        indexMap.put(d, i - 1);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }
  
  ALL_SUBCRMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
  }
  
  ALL_SUBCRMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

  @Override
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    // Returns the shared map itself, not a copy, so a caller's changes alter every later lookup
    // for this measure.
    return measureIndexMap.get(this.ordinal());
  }
  
  @Override
  public Integer getIndex(DataType d) {
    // Yields null for a type that neither of this measure's functions lists, because no slot was
    // assigned for it.
    return measureIndexMap.get(this.ordinal()).get(d);
  }
  
  /**
   * Each call builds a fresh MeasureSet and passes it the per-type slot counts from the static
   * block.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }

  @Override
  public Long getLong(MeasureSet c) {
    // Reads the ListLong list at this measure's own index; every other getter follows the same
    // pattern with its own list and DataType.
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
    // List.set only replaces an element already present, so the set's lLong list must already hold
    // an element at this measure's index.
    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
  }
  
  @Override
  public void setLong(MeasureSet c, Long data) {
    // Writes the same slot as the primitive overload; only the boxed parameter type differs.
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
  public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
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
  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
  }
}
