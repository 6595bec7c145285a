/*
 * Declares the measures of a second cube, each pairing a combiner function with a reducer
 * function. A static block runs once the constants exist. It lays out a MeasureSet by giving every
 * measure its own index in each typed list its functions need, and it totals the entries per type.
 * newMeasureSet builds a set of that shape. The typed accessors look up the calling measure's
 * index for one type and read or write that entry, so callers must pick the accessor matching a
 * type the measure actually uses.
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

public enum RAT_SUBCR_DEV_URLMeasure implements MeasureInterface {

  DOWN_BYTES   (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  UP_BYTES     (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  HIT_COUNT    (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  HIT_DURATION (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
  PEAK_HIT_DUR (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
  /**
   * The only constant here whose combiner and reducer differ, so its slots are the union of two
   * distinct type lists.
   */
  CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
  ;

  /**
   * Both are fetched from FunctionName once at construction and are shared by every caller of the
   * getters.
   */
  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;  
  
  /**
   * Per-type slot totals summed over all measures, seeded with zero for every DataType before any
   * measure is counted.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  /**
   * Maps ordinal to that measure's data type to index table; a type that neither of the measure's
   * functions lists has no entry.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
  
  static {
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    
    for (RAT_SUBCR_DEV_URLMeasure m : RAT_SUBCR_DEV_URLMeasure.values()) {
      // A type listed by both functions is counted once here, so it gets a single slot.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      for(DataType d: typeSet) {
        // The count so far is this measure's index; for example, a type already used by two
        // earlier measures gives index 2 and raises the count to 3.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }
  
  /**
   * No constant passes a name source, so getNameIdSource returns null for each of them.
   */
  RAT_SUBCR_DEV_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }
  
  RAT_SUBCR_DEV_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
      String nameIdSource) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource =  nameIdSource;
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
   * Returns the stored map itself, not a copy.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
  }
	
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }

  /**
   * A new, separately sized MeasureSet per call, shaped by the totals in typeLengthMap.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    Collection.init(m, RAT_SUBCR_DEV_URLMeasure.typeLengthMap);
    return m;
  }

  // Get Functions
  
  public Long getLong(MeasureSet c) {
    // Only measures whose functions include ListLong have an index here; for any other the lookup
    // yields null.
    return c.lLong.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
  }
  		
  public ArrayList<Long> getListLong(MeasureSet c) {
	  return c.llLong.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
  }
		
  public Double getDouble(MeasureSet c) {
    return c.lDouble.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
  }
		
  public ArrayList<Double> getListDouble(MeasureSet c) {
	  return c.llDouble.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
  }
	
  /**
   * PCSA and CIS buffers sit in separate lists keyed by separate types, so each has its own index.
   */
  public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
	  return c.lpcsaByteBuffer.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
  }
	
  public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
	  return c.llpcsaByteBuffer.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
  }
	
	public String getString(MeasureSet c) {
		return c.lString.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
  	
  public ByteBuffer getCISByteBuffer(MeasureSet c) {
	    return c.lcisByteBuffer.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
  }
	
  public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
      return c.llcisByteBuffer.get(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
  }

  // Set Functions
  
  public void setLong(MeasureSet c, long data) {
    // Stores at this measure's ListLong index; the other measures occupy other indexes of the same
    // list.
    c.lLong.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
  }

  /**
   * Boxed variant of the method above, using the same slot.
   */
  public void setLong(MeasureSet c, Long data) {
    c.lLong.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
  }

  public void setListLong(MeasureSet c, ArrayList<Long> data) {
    c.llLong.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
  }
  
  public void setDouble(MeasureSet c, Double data) {
    c.lDouble.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
  }

  public void setListDouble(MeasureSet c, ArrayList<Double> data) {
    c.llDouble.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
  }

  public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lpcsaByteBuffer.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
  }
  	
  public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llpcsaByteBuffer.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
  }
  
  public void setString(MeasureSet c, String data) {
  	c.lString.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
  }

  public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lcisByteBuffer.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
  }
  	
  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llcisByteBuffer.set(RAT_SUBCR_DEV_URLMeasure.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
  }
  
}
