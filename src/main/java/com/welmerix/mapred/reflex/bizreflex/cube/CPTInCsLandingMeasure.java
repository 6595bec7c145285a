/*
 * Describes the ten measures of the CPTInCsLanding cube, each carrying a combiner and a reducer
 * Function, here both obtained from CONCURRENT_FUNC_REDUCER. A static block asks each measure's
 * two functions which data types they use. It gives the measure one slot per distinct type and
 * counts slots per type across all measures. newMeasureSet prepares a MeasureSet from those
 * counts. Each typed get or set method looks up this measure's slot for one DataType in
 * measureIndexMap, keyed by ordinal, then reads or writes that position in the MeasureSet list for
 * that type.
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

public enum CPTInCsLandingMeasure implements MeasureInterface {
  

CPT_Bit_Miles_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_On_net_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_Off_net_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_Loc_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_Reg_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_Con_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_XAt_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_XPa_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_XOt_BB( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER ),
CPT_TTS_B( FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER )
;
  
  /**
   * Resolved once per constant when the enum loads; the static block reads their type lists to
   * decide which slots the measure needs.
   */
  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;
  
  /**
   * Used by every constant here; nameIdSource stays null.
   */
  CPTInCsLandingMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }
  
  CPTInCsLandingMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource){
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
   * Total slots per DataType across all measures, handed to Collection.init for each new
   * MeasureSet.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  /**
   * Per-measure slot numbers keyed by ordinal; a type that neither of a measure's functions
   * reports has no entry, so getIndex returns null for it.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
  
  static {
    // Zero-filling first keeps the get below from returning null and leaves unused types at a
    // count of 0.
    for(DataType d: DataType.values())
      typeLengthMap.put(d, 0);
    for(CPTInCsLandingMeasure m: CPTInCsLandingMeasure.values()){
      // Taking the union means a type needed by both the combiner and the reducer gets one slot
      // for the measure, not two.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      // HashSet order is unspecified but does not matter here: each type has its own counter, so a
      // measure's slot for one type does not depend on the others. If getFunction reports the same
      // types each time, any such type gets slot 0 for CPT_Bit_Miles_BB through 9 for CPT_TTS_B
      // and a count of 10.
      for(DataType d: typeSet){
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }
  
  /**
   * Returns the stored map itself, so changes a caller makes to it alter later lookups for this
   * measure.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap(){
    return measureIndexMap.get(this.ordinal());
  }
  
  public Integer getIndex(DataType d){
    return measureIndexMap.get(this.ordinal()).get(d);
  }
  
  /**
   * Each call builds a new set from the shared counts; unlike newDimensionSet, it assigns no cube
   * id.
   */
  public static MeasureSet newMeasureSet(){
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }
  
  /**
   * Every accessor from here on works the same way: fetch this measure's map by ordinal, take the
   * slot for one type, then use that position in the list for that type. They fit only types this
   * measure's functions report.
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
   * Setters mirror the getters and overwrite the value at this measure's slot; this overload
   * autoboxes the primitive.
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
