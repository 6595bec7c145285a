/*
 * Declares six aggregated measures with the same combiner and reducer pairs, and places their
 * values in a MeasureSet that holds one list per DataType. On class load, a static block assigns
 * each measure, in declaration order, one slot in every DataType list its functions use, and
 * counts the slots per type. newMeasureSet creates a set from those counts. Each getter and setter
 * then goes through the calling measure's ordinal to its slot in one type's list. The layout is
 * shared by all six measures and depends only on the constants and their functions.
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

/**
 * The Enum RAT_SUBCR_DEV_APPMeasure.
 */
public enum RAT_SUBCR_DEV_APPMeasure implements MeasureInterface {

  /** The down bytes. */
  DOWN_BYTES (FunctionName.SUM_LONG,
      FunctionName.SUM_LONG),
      
  /** The up bytes. */
  UP_BYTES (FunctionName.SUM_LONG,
      FunctionName.SUM_LONG),
      
  /** The hit count. */
	HIT_COUNT (FunctionName.SUM_LONG,
	      FunctionName.SUM_LONG),
	      
  /** The hit duration. */
  HIT_DURATION (FunctionName.SUM_LONG,
      FunctionName.SUM_LONG),
      
  /** The peak hit duration. */
  PEAK_HIT_DUR (FunctionName.MAX_LONG,
      FunctionName.MAX_LONG),
      
  /** The concurrent hits. */
  CONC_HIT (FunctionName.CONCURRENT_FUNC_COMBINER,
      FunctionName.CONCURRENT_FUNC_REDUCER);

  /** The combiner and reducer functions. */
  Function combinerFunction, reducerFunction;
  
  /** The name id source. */
  String nameIdSource;

  /** The type length map. */
  static EnumMap<DataType, Integer> typeLengthMap;
  
  /** The measure index map. */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

  static {

    // Counts the slots per DataType. Once the loop ends, each entry is the number of measures that
    // need that type.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    // Holds one DataType-to-slot map per measure, keyed by ordinal.
    measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

    // Starts every type at 0 so that the int read below never unboxes a missing entry.
    for(DataType d : DataType.values())
      typeLengthMap.put(d, 0);

    // The constants, already built by the time this block runs, are visited in declaration order.
    // Adding a constant before others, or reordering them, moves the slots of later measures of
    // the same types.
    for (RAT_SUBCR_DEV_APPMeasure m : RAT_SUBCR_DEV_APPMeasure.values()) {

      // Merges the types listed by both functions into a set, so a type used by both functions
      // gets a single slot for this measure.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());

      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      // Each type keeps its own counter, so the set's iteration order does not matter. Example: if
      // HIT_COUNT and HIT_DURATION each needed only ListLong, and no earlier measure used that
      // type, they would get slots 0 and 1, and the ListLong count would end at 2.
      for (DataType d : typeSet) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        // Records the count from before the increment, so the slots of each type are dense,
        // starting at 0.
        indexMap.put(d, i);
      }

      // The accessors find this map again through this.ordinal().
      measureIndexMap.put(m.ordinal(), indexMap);

    }
  }

  /**
   * Instantiates a new measure.
   * 
   * @param c
   *            the combiner function
   * @param r
   *            the reducer function
   */
  private RAT_SUBCR_DEV_APPMeasure(FunctionGetInterface c, FunctionGetInterface r) {
    // Each FunctionName is turned into its Function once, when the constant is built.
    this.combinerFunction = c.getFunction();
    this.reducerFunction = r.getFunction();
  }
  
  /**
   * Instantiates a new measure.
   * 
   * @param c
   *            the combiner function
   * @param r
   *            the reducer function
   * @param nameIdSource
   *            the name id source
   */
  private RAT_SUBCR_DEV_APPMeasure(FunctionGetInterface c, FunctionGetInterface r, String nameIdSource) {
    this.combinerFunction = c.getFunction();
    this.reducerFunction = r.getFunction();
    this.nameIdSource = nameIdSource;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getCombinerFunction()
   */
  @Override
  public Function getCombinerFunction() {
    return combinerFunction;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getReducerFunction()
   */
  @Override
  public Function getReducerFunction() {
    return reducerFunction;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getNameIdSource()
   */
  @Override
  public String getNameIdSource() {
    // Every current constant uses the two-argument constructor, so this returns null for all six.
    return this.nameIdSource;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getDataTypeIndexMap()
   */
  @Override
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    // Hands back the live map, with no copy, so any change to it changes the slots that the
    // accessors use.
    return measureIndexMap.get(this.ordinal());
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
   */
  @Override
  public Integer getIndex(DataType d) {
    // Yields null when the given DataType is not listed by either function of this measure.
    return measureIndexMap.get(this.ordinal()).get(d);
  }

  /**
   * Creates a new measure set sized for all measures of this cube.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    // Gives Collection.init the per-type slot counts collected in the static block.
    Collection.init(m, typeLengthMap);
    return m;
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getLong(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public Long getLong(MeasureSet c) {
    // Looks up this measure's ListLong slot and reads lLong at it. If the measure's functions
    // don't list ListLong, the lookup gives null, so use only the accessors that match the
    // measure's types.
    return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getListLong(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public ArrayList<Long> getListLong(MeasureSet c) {
    // Goes through the ListListLong slot into llLong, whose entries are lists of longs.
    return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getDouble(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public Double getDouble(MeasureSet c) {
    return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getListDouble(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public ArrayList<Double> getListDouble(MeasureSet c) {
    return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getPCSAByteBuffer(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
    // PCSA and CIS buffers are separate DataTypes, each with its own independent slot numbering.
    return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getListPCSAByteBuffer(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
    return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getString(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public String getString(MeasureSet c) {
    return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getCISByteBuffer(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public ByteBuffer getCISByteBuffer(MeasureSet c) {
    return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#getListCISByteBuffer(com.welmerix.mapred.common.collection.MeasureSet)
   */
  @Override
  public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
    return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setLong(com.welmerix.mapred.common.collection.MeasureSet, long)
   */
  @Override
  public void setLong(MeasureSet c, long data) {
    // Boxes the primitive and overwrites this measure's ListLong slot in lLong.
    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setLong(com.welmerix.mapred.common.collection.MeasureSet, java.lang.Long)
   */
  @Override
  public void setLong(MeasureSet c, Long data) {
    // Writes the same slot as the primitive overload, storing the Long as passed.
    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setListLong(com.welmerix.mapred.common.collection.MeasureSet, java.util.ArrayList)
   */
  @Override
  public void setListLong(MeasureSet c, ArrayList<Long> data) {
    c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setDouble(com.welmerix.mapred.common.collection.MeasureSet, java.lang.Double)
   */
  @Override
  public void setDouble(MeasureSet c, Double data) {
    c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setListDouble(com.welmerix.mapred.common.collection.MeasureSet, java.util.ArrayList)
   */
  @Override
  public void setListDouble(MeasureSet c, ArrayList<Double> data) {
    c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setPCSAByteBuffer(com.welmerix.mapred.common.collection.MeasureSet, java.nio.ByteBuffer)
   */
  @Override
  public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
    // Only the reference in the slot is replaced; the buffer itself is not read or changed.
    c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setListPCSAByteBuffer(com.welmerix.mapred.common.collection.MeasureSet, java.util.ArrayList)
   */
  @Override
  public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setString(com.welmerix.mapred.common.collection.MeasureSet, java.lang.String)
   */
  @Override
  public void setString(MeasureSet c, String data) {
    c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setCISByteBuffer(com.welmerix.mapred.common.collection.MeasureSet, java.nio.ByteBuffer)
   */
  @Override
  public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
    c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.MeasureInterface#setListCISByteBuffer(com.welmerix.mapred.common.collection.MeasureSet, java.util.ArrayList)
   */
  @Override
  public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    // Resolves the slot through measureIndexMap on each call, as all the accessors in this enum
    // do.
    c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
  }
}
