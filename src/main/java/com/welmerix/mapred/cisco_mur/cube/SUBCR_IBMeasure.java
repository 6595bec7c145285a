/*
 * Defines the nine measures of the SUBCR_IB cube, all built with NOP as both combiner and reducer,
 * and maps each measure to its slots in a MeasureSet. Once the constants are constructed, the
 * static block merges each measure's two function type lists and hands out slots per type in
 * declaration order, keeping running totals. It files each measure's map under that measure's
 * ordinal. newMeasureSet initialises a set from the totals through Collection.init, and each typed
 * accessor looks up the calling measure's slot by ordinal before reading or writing the matching
 * list.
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

public enum SUBCR_IBMeasure implements MeasureInterface {
	/**
	 * All nine measures share the same function pair, so they hold the same types and differ only
	 * in slot. If NOP lists a type, PortStart holds slot 0 of it, PortEnd slot 1, and so on to
	 * DummyIP at slot 8, for a total of 9.
	 */
	PortStart(FunctionName.NOP, FunctionName.NOP),
	PortEnd(FunctionName.NOP, FunctionName.NOP),
	StartTime(FunctionName.NOP, FunctionName.NOP),
	EndTime(FunctionName.NOP, FunctionName.NOP),
	PrivateIP(FunctionName.NOP, FunctionName.NOP),
	IMSI(FunctionName.NOP, FunctionName.NOP),
	MDN(FunctionName.NOP, FunctionName.NOP),
	Flag(FunctionName.NOP, FunctionName.NOP),
	DummyIP(FunctionName.NOP, FunctionName.NOP);

  Function combinerFunction;
  Function reducerFunction;
  /**
   * Never set here, since every constant uses the two-argument constructor, so getNameIdSource
   * returns null for all of them.
   */
  String nameIdSource;

  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * One map per measure, keyed by ordinal; getDataTypeIndexMap returns the stored map itself, not
   * a copy.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for (SUBCR_IBMeasure m : SUBCR_IBMeasure.values()) {
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction()
          .getTypeList());
      // Duplicates between the two lists collapse, so a type listed by both NOP functions takes
      // one slot per measure, not two.
      typeSet.addAll(m.getReducerFunction().getTypeList());

      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
          DataType.class);
      for (DataType d : typeSet) {
        // The running total before this measure is its index, and the incremented total becomes
        // the length that Collection.init later receives.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      // Ordinal follows declaration order, so inserting a measure shifts the slot of every later
      // measure in the same types.
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }

  SUBCR_IBMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }

  SUBCR_IBMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
    return measureIndexMap.get(this.ordinal());
  }

  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }

  /**
   * Unlike this cube's newDimensionSet, this method sets no id on the MeasureSet.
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
    // If NOP does not list ListLong, the index is null and unboxing it throws
    // NullPointerException; each getter and setter has this precondition for its own type.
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
     // Both setLong overloads resolve the same slot; only the parameter form differs.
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
    // Uses the same ordinal lookup as the getters, so a measure without a ListCISByteBuffer slot
    // fails here in the same way.
    c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
  }
  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
  }

}
