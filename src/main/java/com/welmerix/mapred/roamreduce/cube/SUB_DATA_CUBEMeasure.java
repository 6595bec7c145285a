/*
 * Declares the measures of the SUB_DATA_CUBE cube and pairs each one with a combiner and a reducer
 * Function, both resolved from FunctionName values at construction. A static block then gathers
 * the DataTypes that each measure's two functions report. It gives the measure one slot per
 * distinct type in the matching MeasureSet list and stores that map under the measure's ordinal.
 * newMeasureSet passes the total slot count per type to Collection.init, and the typed accessors
 * find a measure's value through its ordinal and the requested type.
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

public enum SUB_DATA_CUBEMeasure implements MeasureInterface {
  LIAB_CD(FunctionName.NOP, FunctionName.NOP),
  MDN(FunctionName.NOP, FunctionName.NOP),
  DATA_TONNAGE(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
;

  /**
   * Resolved once per constant: LIAB_CD and MDN use NOP for both phases, while DATA_TONNAGE uses
   * SUM_LONG for both.
   */
  Function combinerFunction;
  Function reducerFunction;
  String nameIdSource;

  SUB_DATA_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }

  SUB_DATA_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource = source;
  }

  public Function getCombinerFunction(){
    return combinerFunction;
  }

  public Function getReducerFunction(){
    return reducerFunction;
  }

  public String getNameIdSource(){
    return nameIdSource;
  }

  /**
   * Holds the number of slots each DataType needs, summed over all measures, and is filled by the
   * static block.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  /**
   * The map is keyed by ordinal(), so each constant finds its own type-to-slot map.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
  static
  {
    // Every type starts at zero so that the unboxing get in the loop below never sees null.
    for(DataType d : DataType.values()){
      typeLengthMap.put(d, 0);
    }
    for(SUB_DATA_CUBEMeasure m : SUB_DATA_CUBEMeasure.values()){
      // The HashSet merges the combiner and reducer types, so a type that both functions list
      // takes one slot rather than two.
      HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction().getTypeList());

      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      // HashSet order is unspecified, but that does no harm, because each type in the set is
      // distinct and draws from its own counter. Example: if two measures both need ListLong, the
      // one declared first gets slot 0, the second gets slot 1, and typeLengthMap records 2.
      for(DataType d : typeSet) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }

  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
  }

  /**
   * Yields null when neither of this measure's functions lists the type.
   */
  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }

	//API

  public static MeasureSet newMeasureSet() {
    // Collection.init receives the per-type slot counts summed over all measures.
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }

    /**
     * Each accessor looks up this measure's slot for one DataType. When the measure's functions
     * don't list that type, the lookup yields null, so call only the accessors that match its
     * functions' types.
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
     * Both setLong overloads, primitive and boxed, write to the same ListLong slot.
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
