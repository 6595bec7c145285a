/*
 * Defines the value columns of the AAL2_CUBE cube, each paired with a combiner function and a
 * reducer function, and maps them onto slots of a MeasureSet. At class load the static block
 * collects the DataTypes that each measure's two functions use. It then gives the measure one slot
 * per type, numbering slots per type across measures in declaration order. newMeasureSet sizes a
 * set from the resulting totals, so one MeasureSet holds every measure of the cube. The typed
 * getters and setters find a measure's slot through its ordinal and the requested DataType.
 */
package com.welmerix.mapred.bulkstats.cube;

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

public enum AAL2_CUBEMeasure implements MeasureInterface{

  
  /**
   * The two FunctionName arguments become the combiner and the reducer. Only STRING_FIXED also
   * carries a name-id source; the others leave nameIdSource null.
   */
  DOUBLE_FIXED(FunctionName.LATEST_DOUBLE, FunctionName.LATEST_DOUBLE),
  DOUBLE_INCREMENTAL(FunctionName.BKSUM_DOUBLE, FunctionName.BKSUM_DOUBLE),
  DOUBLE_GAUGE(FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE),
  STRING_FIXED(FunctionName.LATEST_STRING, FunctionName.LATEST_STRING,"SNT_BLK_METRIC_GENERIC_BS"),
 ;
  
  Function combinerFunction;
  public Function getCombinerFunction() {
    return combinerFunction;
  }

  public Function getReducerFunction() {
    return reducerFunction;
  }

  public String getNameIdSource() {
    return nameIdSource;
  }

  Function reducerFunction;
  String nameIdSource;
  /**
   * Holds per-DataType slot totals over all measures, and these are the sizes passed to
   * Collection.init.
   */
  static EnumMap<DataType,Integer> typeLengthMap;
  /**
   * Keyed by ordinal. Each value maps a DataType to this measure's position in the matching list
   * of a MeasureSet.
   */
  static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;

   static {
    typeLengthMap = new EnumMap(DataType.class);
    measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
    
    for(DataType d : DataType.values())
    {
      typeLengthMap.put(d, 0);
    }
    
    for(AAL2_CUBEMeasure m : AAL2_CUBEMeasure.values())
    {
      // Uses a set so that a type needed by both the combiner and the reducer gets one shared slot
      // rather than two.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      
      EnumMap<DataType,Integer> indexMap = new EnumMap(DataType.class);
      // HashSet order is unspecified, but each type has its own counter, so that order does not
      // change the indexes. A type's index equals the number of earlier measures using it. For
      // example, if the first two measures both use ListDouble, they get 0 and 1 and the
      // ListDouble count ends at 2.
      for(DataType d : typeSet)
      {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      // Keying by ordinal ties slots to declaration order, so inserting or reordering constants
      // shifts the indexes of later measures.
      measureIndexMap.put(m.ordinal(), indexMap);
    }
    
   }
  
  
  AAL2_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
  {
    // Constructors run before the static block, which reads these functions back through the
    // getters to find each measure's types.
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }

  AAL2_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
  {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource = source;
  }
  
  
  /**
   * Returns the stored map itself, so changes made through it alter the lookups of every accessor
   * of this measure.
   */
  public EnumMap<DataType,Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
  }
  
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }
  
  
  /**
   * Unlike newDimensionSet, no id is assigned to the set built here.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }
  
  /**
   * Each accessor takes this measure's index map by ordinal, then the slot for one DataType. If
   * neither of the measure's functions uses that type, the index looked up is null.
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
   * Setters write into the slot at this measure's index for the given type. The long and Long
   * overloads target the same ListLong slot.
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
