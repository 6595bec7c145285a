/*
 * Declares the single measure of the RR_CAMPSUB_CAMPS cube, pairs it with the functions that
 * combine and reduce its values, and maps it to slots in a MeasureSet's per-type lists. Each
 * constant resolves its combiner and reducer Function objects once, at construction. The static
 * block merges the DataTypes both functions report. It gives the measure one slot per merged type,
 * numbered separately for each type across all measures, and stores the result under the measure's
 * ordinal. newMeasureSet uses the resulting totals, and every typed accessor finds this measure's
 * slot for its type before touching the MeasureSet.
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

public enum RR_CAMPSUB_CAMPSMeasure implements MeasureInterface{

/**
 * Uses MAX_LONG for both the combine and the reduce step, so both steps report the same type list.
 */
RR_DUMMY(FunctionName.MAX_LONG, FunctionName.MAX_LONG),

;

/**
 * Resolved once per constant through getFunction, so every later caller shares these Function
 * instances.
 */
Function combinerFunction;
Function reducerFunction;
String nameIdSource;

RR_CAMPSUB_CAMPSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
  this.combinerFunction = cf.getFunction();
  this.reducerFunction = rf.getFunction();
 }

 /**
  * Unused by the constant above, so getNameIdSource returns null for RR_DUMMY.
  */
 RR_CAMPSUB_CAMPSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

 /**
  * Total slots per DataType over all measures, seeded with 0 for every type so that lookups of
  * unused types give 0 rather than null.
  */
 static EnumMap<DataType,Integer> typeLengthMap;
 /**
  * Maps a measure's ordinal to its per-type slots; ordinals follow declaration order.
  */
 static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
 static {
  typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
  measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();
  for(DataType d:DataType.values())
   typeLengthMap.put(d,0);

  for(RR_CAMPSUB_CAMPSMeasure m:RR_CAMPSUB_CAMPSMeasure.values()) {
   
   // The set merges the two type lists, so a type reported by both functions gets one slot, not
   // two. HashSet iteration order does not change the numbering, because each type has its own
   // counter. For example, if both MAX_LONG functions report only ListLong, RR_DUMMY gets ListLong
   // slot 0 and the ListLong count becomes 1.
   HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
   typeSet.addAll(m.getReducerFunction().getTypeList());
   EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
   for ( DataType d : typeSet ) {
    int i = typeLengthMap.get(d);
    typeLengthMap.put(d, i + 1);
    indexMap.put(d,i);
   }
   measureIndexMap.put(m.ordinal(), indexMap);
  }
 }

 /**
  * Returns the stored map itself, so a caller that edits it changes every later lookup for this
  * measure.
  */
 public EnumMap<DataType, Integer> getDataTypeIndexMap() {
  return measureIndexMap.get(this.ordinal());
 }

 /**
  * Gives null for any type that neither of this measure's functions reports.
  */
 public Integer getIndex(DataType d) {
  return measureIndexMap.get(this.ordinal()).get(d);
 }

 /**
  * Unlike newDimensionSet, sets no cube id; it only passes the slot totals to Collection.init.
  */
 public static MeasureSet newMeasureSet() {
  MeasureSet m = new MeasureSet();
  Collection.init(m, typeLengthMap);
  return m;
 }

/**
 * Each getter picks the list for its type, then indexes it with this measure's slot for that type.
 * Only types the measure's functions report have a slot; for any other type the lookup gives null.
 */
public Long getLong(MeasureSet c) { return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));}
public ArrayList<Long> getListLong(MeasureSet c) { return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));}
public Double getDouble(MeasureSet c) { return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));}
public ArrayList<Double> getListDouble(MeasureSet c) { return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));}
public ByteBuffer getPCSAByteBuffer(MeasureSet c) { return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));}
public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) { return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));}
public String getString(MeasureSet c) { return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));}
public ByteBuffer getCISByteBuffer(MeasureSet c) { return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));}
public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) { return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));}

/**
 * Setters use the same slot lookup as the getters. A primitive long argument selects this
 * overload, and a Long argument selects the next one.
 */
public void setLong(MeasureSet c, long data) {  c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);} 
public void setLong(MeasureSet c, Long data) {  c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);} 
public void setListLong(MeasureSet c, ArrayList<Long> data) {  c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);} 
public void setDouble(MeasureSet c, Double data) {  c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);} 
public void setListDouble(MeasureSet c, ArrayList<Double> data) {  c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);} 
public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {  c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);} 
public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {  c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);} 
public void setString(MeasureSet c, String data) {  c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);} 
public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {  c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);} 
public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {  c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);} 
}
