/*
 * Defines the measures of the SUBCR_DEV_IB cube, each pairing a combiner function with a reducer
 * function, and lays out where each measure's values live in a MeasureSet. After the constants are
 * built, the static block collects the distinct data types that a measure's two functions list. It
 * gives the measure the next slot in each of those types, keeps running totals per type, and
 * stores the measure's type-to-slot map under its ordinal. newMeasureSet hands the totals to
 * Collection.init, and each typed get or set method finds the calling measure's slot through its
 * ordinal before touching the matching list.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum SUBCR_DEV_IBMeasure implements MeasureInterface {
  /**
   * The only measure; the constructor resolves both LATEST_LONG entries to functions through
   * getFunction. nameIdSource stays null because the two-argument constructor is used.
   */
  DEVICE(FunctionName.LATEST_LONG, FunctionName.LATEST_LONG);


  /**
   * The static block calls getTypeList on both functions, so both must be present for class
   * initialisation to succeed.
   */
  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;

  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * Keyed by ordinal, so each measure finds its own type-to-slot map; a type that neither of its
   * functions lists has no entry.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for (SUBCR_DEV_IBMeasure m : SUBCR_DEV_IBMeasure.values()) {
      // The set merges the two type lists, so a type named by both functions takes a single slot.
      // Example: if both list only ListLong, DEVICE gets ListLong slot 0 and the ListLong total
      // becomes 1.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction()
          .getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());

      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
          DataType.class);
      // HashSet order is unspecified, but each type has its own counter, so the iteration order
      // does not change any index; only the order of the measures does.
      for (DataType d : typeSet) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }

  SUBCR_DEV_IBMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }

  SUBCR_DEV_IBMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource = source;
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
    // Returns the stored map itself, so changes a caller makes to it alter later index lookups.
    return measureIndexMap.get(this.ordinal());
  }

  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }

  /**
   * Unlike newDimensionSet, this method assigns no cube id to the set.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    com.welmerix.mapred.common.collection.Collection.init(m, typeLengthMap);
    return m;
  }

  /*
   * get Fields
   */
  public Long getLong(MeasureSet c) {
    // When neither function lists ListLong, the index is null and unboxing it for get throws
    // NullPointerException; every typed accessor below has the same precondition for its own type.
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
  /*
   * get Fields  end
   */
  /*
   * get Fields
   */
  public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
    return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
  }
  public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
    return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
  }
  /*
   * get Fields  end
   */

  public String getString(MeasureSet c) {
    return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
  }
  /*
   * get Fields
   */
  public ByteBuffer getCISByteBuffer(MeasureSet c) {
    return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
  }
  public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
    return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
  }
  /*
   * get Fields  end
   */

  /*
   * set Fields
   */
  public void setLong(MeasureSet c,long data) {
     // Setters resolve the slot exactly as the getters do, so writing a type the measure's
     // functions do not list fails the same way.
     c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
  }
  public void setLong(MeasureSet c,Long data) {
     c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
  }
  public void setListLong(MeasureSet c, ArrayList<Long> data) {
    c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
  }
  public void setDouble(MeasureSet c,Double data) {
    c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
  }
  public void setListDouble(MeasureSet c, ArrayList<Double> data) {
    c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
  }
  /*
   * set Fields
   */
  public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
  }
  public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
  }

  /*
   * set Fields
   */
  public void setString(MeasureSet c, String data) {
    c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
  }

  /*
   * set Fields
   */
  public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
  }
  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
  }
}
