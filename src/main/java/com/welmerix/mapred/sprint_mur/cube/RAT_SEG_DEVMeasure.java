/*
 * Defines the measures of one cube, each with a combiner and a reducer function, and fixes where
 * each measure's values live in a MeasureSet. A static block visits the constants in declaration
 * order, hands each measure one index per data type its functions use, and totals how many slots
 * each type needs. newMeasureSet sizes new sets from those totals. The typed getters and setters
 * resolve this measure's index for the requested type and then read or write that position in the
 * matching collection.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum RAT_SEG_DEVMeasure implements MeasureInterface
{
  
  /**
   * All constants use the two-argument constructor, so getNameIdSource returns null for every one;
   * their order sets the ordinals used as keys in measureIndexMap and the slots they receive.
   */
  DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
  SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
  /**
   * CONC_FLOW alone has different combiner and reducer functions, so it gets a slot for every type
   * in either function's type list.
   */
  CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
  
  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;
  
  /**
   * Slot totals per data type across all measures, starting at zero for each type; newMeasureSet
   * passes them to Collection.init.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);;
  /**
   * Maps a measure's ordinal to its index per data type; a type neither of the measure's functions
   * uses has no entry, so a lookup for it returns null.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
  // Assigns each measure a slot per data type used by its combiner and reducer functions
  static {
    for(DataType d: DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for(RAT_SEG_DEVMeasure m: RAT_SEG_DEVMeasure.values()) {
      // Putting both type lists in one set ensures that a type shared by the combiner and the
      // reducer takes a single slot.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      for(DataType d: typeSet) {
        // The current count becomes this measure's index and is then incremented, so a type's
        // slots are numbered 0, 1, 2 in declaration order; for example, if FLOW_COUNT were the
        // third measure to use ListLong it would get index 2 and the total would become 3. Set
        // order is irrelevant, since every type counts on its own.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }
  
  /**
   * The functions are resolved once per constant, before the static block reads their type lists;
   * enum constants are always constructed ahead of static initializers.
   */
  RAT_SEG_DEVMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }
  
  RAT_SEG_DEVMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
   * Hands back the map stored in measureIndexMap itself, not a copy; changing it changes every
   * later lookup for this measure.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
  }
  
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }
  
  /**
   * A new set is built on each call, with per-type storage sized from typeLengthMap so every
   * measure's slots exist.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }
  
  /**
   * Each accessor resolves this measure's index for one data type and uses it as the position in
   * the set's collection for that type; the set must have been made by newMeasureSet for those
   * positions to exist.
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
   * The primitive and boxed setLong overloads write the same ListLong slot.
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
