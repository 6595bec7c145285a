/*
 * Defines the two measures of the AT_P2P_HH_EgressIP cube and lays out their storage inside a
 * MeasureSet. Each constant is built with a combiner and a reducer function. The static block then
 * visits the finished constants in declaration order and gives each one slot in every data-type
 * list that either function reports. It records the slots by ordinal in measureIndexMap and the
 * running totals in typeLengthMap. newMeasureSet lays out a set from those totals, and each typed
 * accessor finds a measure's slot through its ordinal and the type requested.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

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

public enum AT_P2P_HH_EgressIPMeasure implements MeasureInterface {

	TTS_HH (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	TTS_Perc (FunctionName.SUM_DOUBLE, FunctionName.SUM_DOUBLE);

  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;

  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * Maps a measure's ordinal to its own type-to-index map; this map is built once and shared by
   * all accessors.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

  // Gives each measure a slot per data type used by its combiner or reducer function
  static {

    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    for(DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }

    for(AT_P2P_HH_EgressIPMeasure m : AT_P2P_HH_EgressIPMeasure.values()) {
      // The union removes duplicates, so a type appearing in both function type lists reserves a
      // single slot.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());

      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      // The order in which types come out of the set is irrelevant, since each type keeps its own
      // counter. For example, if only TTS_Perc used ListDouble, it would get index 0 there and the
      // ListDouble total would be 1.
      for(DataType d : typeSet) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, (i+1));
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }

  }

  /**
   * Runs before the static block, which Java requires for enum constants, so this constructor only
   * stores the two functions.
   */
  AT_P2P_HH_EgressIPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
  }

  AT_P2P_HH_EgressIPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String name){
    combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
    this.nameIdSource = name;
  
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
   * Returns the stored map rather than a copy, so editing it moves where accessors read and write.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap(){
    return measureIndexMap.get(this.ordinal());
  }

  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }

  /**
   * Collection.init receives the per-type totals, so the new set's lists line up with the indexes
   * assigned above.
   */
  public static MeasureSet newMeasureSet(){
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }

    public Long getLong(MeasureSet c) {
    // A measure whose functions do not use ListLong has no entry here and the lookup yields null;
    // the same rule applies to each typed accessor that follows.
    return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
    }
    public ArrayList<Long> getListLong(MeasureSet c) {
    // Nested-list types hold one ArrayList per slot, chosen by this measure's index for that type.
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
    public void setLong(MeasureSet c, long data) {
      c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    public void setLong(MeasureSet c, Long data) {
      // Chosen for Long arguments, so a boxed value is passed on to the list as is.
      c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    public void setListLong(MeasureSet c, ArrayList<Long> data) {
      // Puts the given list into this measure's ListListLong slot, found the same way getListLong
      // finds it.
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
      // Shares its index lookup with getListCISByteBuffer, so that getter returns what is stored
      // here.
      c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }

}
