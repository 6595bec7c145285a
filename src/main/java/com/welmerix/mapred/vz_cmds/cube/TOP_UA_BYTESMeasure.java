/*
 * Assigns each measure of a cube its own slots in a shared MeasureSet, one for each data type used
 * by its combiner or reducer function. The static block runs once after the constants exist. It
 * walks them in declaration order, records a per-type slot index for each and tallies the slots
 * each type needs. newMeasureSet gives those tallies to Collection.init to create an empty record.
 * The typed getters and setters find this constant's slot by ordinal and data type, then read or
 * write that position in the corresponding list of the MeasureSet passed in. With no constants
 * declared, the loop runs zero times and every tally stays zero.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum TOP_UA_BYTESMeasure implements MeasureInterface {
 ;
/**
 * Taken once from the supplied FunctionGetInterface; together with the reducer's types it fixes
 * which slots this measure owns.
 */
Function combinerFunction;
  Function reducerFunction;
  /**
   * Left null by the two-argument constructor.
   */
  String nameIdSource;
  /**
   * Per-type slot totals over all measures, handed to Collection.init by newMeasureSet.
   */
  static EnumMap<DataType, Integer> typeLengthMap;
  /**
   * Indexed by ordinal, so slot positions follow declaration order and move if constants are
   * inserted or reordered.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    for (DataType d : DataType.values()) {
      // Zero for every type first, so get never returns null inside the loop below.
      typeLengthMap.put(d, 0);
    }

    // give each measure a slot per data type used by its combiner or reducer
    for (TOP_UA_BYTESMeasure m : TOP_UA_BYTESMeasure.values()) {
      // Merging into a set means a type shared by combiner and reducer costs one slot; e.g. a
      // first measure with combiner [ListDouble] and reducer [ListDouble, ListString] gets
      // ListDouble→0 and ListString→0, and a second using ListDouble gets ListDouble→1, so the
      // totals are ListDouble=2, ListString=1.
      HashSet<DataType> typeSet = new HashSet<DataType>(m
          .getCombinerFunction().getTypeList());
      typeSet.addAll(m.getReducerFunction()
          .getTypeList());
      EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
      // The set's iteration order has no effect because each type counts independently.
      for (DataType d : typeSet) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        indexMap.put(d, i);
      }
      measureIndexMap.put(m.ordinal(), indexMap);
    }
  }

  TOP_UA_BYTESMeasure(FunctionGetInterface cf,
      FunctionGetInterface rf) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
  }
  
  TOP_UA_BYTESMeasure(FunctionGetInterface cf,
      FunctionGetInterface rf, String source) {
    this.combinerFunction = cf.getFunction();
    this.reducerFunction = rf.getFunction();
    this.nameIdSource = source;
  }

  public Function getCombinerFunction() {
    return this.combinerFunction;
  }

  public Function getReducerFunction() {
    return this.reducerFunction;
  }
  
  public String getNameIdSource() {
    return nameIdSource;
  }
  
  /**
   * Hands back the stored map, not a copy, so edits by a caller alter every later lookup for this
   * measure.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
  }

  public Integer getIndex(DataType d) {
    return measureIndexMap.get(this.ordinal()).get(d);
  }

  /**
   * Each call yields a new record whose slots every measure addresses by index.
   */
  public static MeasureSet newMeasureSet() {
    MeasureSet m = new MeasureSet();
    Collection.init(m, typeLengthMap);
    return m;
  }
	public Long getLong(MeasureSet c)
	{
		  // Only meaningful for a measure whose functions list ListLong; otherwise the index
		  // lookup yields null, and this applies likewise to every typed accessor below.
		  return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
			}
	public ArrayList<Long> getListLong(MeasureSet c)
	{
		  return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
			}
	public Double getDouble(MeasureSet c)
	{
		  return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
			}
	public ArrayList<Double> getListDouble(MeasureSet c)
	{
		  return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
			}
	public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	{
		  return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
			}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
	{
		  return  c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
			}
	public String getString(MeasureSet c)
	{
		  return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
			}
	public ByteBuffer getCISByteBuffer(MeasureSet c)
	{
		  return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
			}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
	{
		  return  c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
			}
	/**
	 * The two setLong overloads target the same ListLong slot; a primitive argument is boxed.
	 */
	public void  setLong(MeasureSet c,long data)
	{
		    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c,Long data)
	{
		  c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet c,ArrayList<Long> data)
		{
			  c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
		}
	public void setDouble(MeasureSet c,Double data)
	{
		 c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet c,ArrayList<Double> data)
	{
			  c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
		}
	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data)
	{
		  c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data)
	{
			  c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
		}
	public void setString(MeasureSet c,String data)
	{
		  c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c,ByteBuffer data)
	{
		  c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data)
	{
			  c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
		}
	
}
