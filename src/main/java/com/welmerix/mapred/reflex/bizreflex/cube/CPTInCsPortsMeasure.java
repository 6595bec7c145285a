/*
 * Describes the single measure of the CPTInCsPorts cube, whose combiner and reducer Functions both
 * come from CONCURRENT_FUNC_REDUCER. A static block collects the distinct data types those two
 * functions report. It gives the measure a slot for each type and records per-type totals, which
 * newMeasureSet passes to Collection.init for a fresh MeasureSet. The typed getters and setters
 * find the measure's slot for one DataType through measureIndexMap, keyed by ordinal, and read or
 * write that position in the matching MeasureSet list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum CPTInCsPortsMeasure implements MeasureInterface {
  

/**
 * As the only measure, it gets slot 0 for each type its functions report, and each such type
 * counts 1 while the rest count 0.
 */
CPT_TTS_B( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER )
;
  
  /**
   * Set once per constant at class load; their type lists decide which slots the measure needs.
   */
  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;
  
  CPTInCsPortsMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }
  
  CPTInCsPortsMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource){
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource = nameIdSource;
  }
  
  public Function getCombinerFunction(){
    return this.combinerFunction;
  }
  
  public Function getReducerFunction(){
    return this.reducerFunction;
  }
  
  public String getNameIdSource(){
    return this.nameIdSource;
  }
  
  /**
   * Per-type slot totals shared by every MeasureSet this enum creates.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  /**
   * Keyed by ordinal; a type the measure's functions do not report has no entry, and getIndex then
   * returns null.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
  
  static {
    // Zero-filling first means the get below never meets a missing key and unused types report 0.
    for(DataType d: DataType.values())
      typeLengthMap.put(d, 0);
    for(CPTInCsPortsMeasure m: CPTInCsPortsMeasure.values()){
      // The union gives a type named by both functions a single slot instead of two.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      // Iteration order over the HashSet is unspecified but harmless, since each type draws from
      // its own counter.
      for(DataType d: typeSet){
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }
  
  /**
   * Hands back the stored map itself, so a caller changing it changes later lookups.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap(){
    return measureIndexMap.get(this.ordinal());
  }
  
  public Integer getIndex(DataType d){
    return measureIndexMap.get(this.ordinal()).get(d);
  }
  
  /**
   * Builds a new set on each call, sized from typeLengthMap; no cube id is set here.
   */
  public static MeasureSet newMeasureSet(){
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }
  
  /**
   * Each accessor below repeats this lookup of the measure's map by ordinal, then the slot for one
   * type. It suits only types the measure's functions report.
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
   * The setters write to the same positions the matching getters read; this overload autoboxes its
   * primitive argument.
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
