/*
 * Maps each measure constant to a slot in a MeasureSet, where values are held in one list per data
 * type. When the class loads, a static block gives each measure one slot in every type list that
 * its combiner or reducer function uses, and keeps a running count per type. newMeasureSet creates
 * a set and passes those counts to Collection.init. The typed getters and setters look up the
 * measure's slot for the matching list type and read or write that position. Any MeasureSet passed
 * to them should therefore come from this enum's newMeasureSet, so the positions match its layout.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_TT_APP_FLOWSMeasure implements MeasureInterface
{
;

Function combinerFunction;
Function reducerFunction;
String nameIdSource;
/**
 * Number of slots handed out so far for each data type. Once class initialization ends, it holds
 * the total slot count of each type list, which newMeasureSet passes on.
 */
static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
/**
 * Keyed by constant ordinal; each value maps a data type to this measure's position in that type's
 * list. A type that neither of the measure's functions uses has no entry.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

static {
  // Every type starts at zero, so the unboxing of typeLengthMap.get in the loop below always finds
  // a count, even for types no measure uses.
  for (DataType d : DataType.values()) {
    typeLengthMap.put(d, 0);
  }

  for (TOP_TT_APP_FLOWSMeasure m : TOP_TT_APP_FLOWSMeasure.values()) {
    // Merging both functions' type lists into a set gives a type used by both only one slot.
    // Example: combiner types ListLong and reducer types ListLong, ListDouble give two slots, not
    // three.
    HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
    typeSet.addAll(m.getReducerFunction().getTypeList());
    EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
    // Slots are numbered per type in constant order. If the first measure takes ListLong index 0,
    // the next measure using ListLong gets index 1 and the ListLong count becomes 2. The set's
    // iteration order does not change the result, since each type has its own counter.
    for (DataType d : typeSet) {
      int i = typeLengthMap.get(d);
      typeLengthMap.put(d, i + 1);
      indexMap.put(d, i);
    }
    measureIndexMap.put(m.ordinal(), indexMap);
  }
}
/**
 * Both function holders are resolved once here. The static block later reads their type lists, so
 * getFunction must return a non-null Function.
 */
private TOP_TT_APP_FLOWSMeasure(FunctionGetInterface cf,FunctionGetInterface rf)
{
  this.combinerFunction = cf.getFunction();
  this.reducerFunction = rf.getFunction();
}
private TOP_TT_APP_FLOWSMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String s)
{
  this.combinerFunction = cf.getFunction();
  this.reducerFunction = rf.getFunction();
  this.nameIdSource =s;
}
public Function getCombinerFunction()
{
  return  combinerFunction;
}

public Function getReducerFunction()
{
  return reducerFunction;
}

public String getNameIdSource()
{
  return nameIdSource;
}

public EnumMap<DataType, Integer> getDataTypeIndexMap(){
  return measureIndexMap.get(this.ordinal());
}

/**
 * Returns null when the measure's functions do not use type d.
 */
public Integer getIndex(DataType d) {
  return measureIndexMap.get(this.ordinal()).get(d);
}

/**
 * Static, so class initialization, and with it the slot counting, has finished before this runs;
 * each call returns a new set.
 */
public static MeasureSet newMeasureSet(){
  MeasureSet m = new MeasureSet();
  Collection.init(m , typeLengthMap);
  return m;
}

/**
 * Each typed getter and setter throws NullPointerException if this measure has no slot for that
 * type, because the null index is unboxed to an int.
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
 * The primitive value is boxed before storing; both setLong overloads write the same slot.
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
