/*
 * Describes the measures of one cube: each constant pairs a combiner function with a reducer
 * function and owns slots in a MeasureSet's typed value lists. A static block asks both functions
 * of every measure, in ordinal order, for their data types. It gives the measure one slot per
 * distinct type and totals how many slots each type needs. newMeasureSet builds an empty set sized
 * from those totals, and the typed get and set methods reach a measure's value through its slot
 * for the requested type.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum RAT_SEG_DEV_APPMeasure implements MeasureInterface {

  
  DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),   
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),   
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),   
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),   
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),   
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),   
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER), 
; 

  /**
   * Resolves both function names to Function objects once, when the constants are created, so the
   * static block can read their type lists.
   */
  private RAT_SEG_DEV_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
  }

	private RAT_SEG_DEV_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
    reducerFunction = rf.getFunction();
   	nameIdSource = source;
	}
  
  
  Function combinerFunction;
  Function reducerFunction;
	String nameIdSource;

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
   * Slot count per data type summed over all measures; every type is seeded with zero so the
   * read-then-increment never unboxes null.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
  /**
   * Per-measure slot map keyed by ordinal; a type appears in it only if that measure's combiner or
   * reducer lists it.
   */
  static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

  static {

    for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
    for (RAT_SEG_DEV_APPMeasure m: RAT_SEG_DEV_APPMeasure.values()){
	    // Union of both functions' types, so a type used by both phases gets one shared slot; for
	    // CONC_HIT, whose combiner and reducer differ, the layout covers what either one needs.
	    HashSet<DataType> typeSet = new HashSet<DataType>();
	    typeSet.addAll(m.getCombinerFunction().getTypeList());
	    typeSet.addAll(m.getReducerFunction().getTypeList());
	    EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
      // HashSet order does not change the result because each type has its own counter, so a
      // measure's slot depends only on the measures before it. If HIT_COUNT and HIT_DURATION were
      // the first two measures using ListDouble, they would get ListDouble slots 0 and 1.
      for (DataType d : typeSet) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        indexMap.put(d, i);
      }
      
      // Keyed by ordinal to match the this.ordinal() lookups in every accessor below.
      measureIndexMap.put(m.ordinal(), indexMap);
    }
    
  }
  
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike the dimension set, no cube id is assigned here; Collection.init receives the per-type
	 * slot counts from the static block.
	 */
	public static MeasureSet newMeasureSet() {

  	MeasureSet m = new MeasureSet();
  	Collection.init(m, typeLengthMap);
  	return m;		
	}
  	
	/**
	 * Each getter and setter works only for a type the measure's functions list; for any other
	 * type the EnumMap lookup returns null, so there is no slot index.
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

	/**
	 * PCSA buffers have their own list, separate from the CIS buffer list, and each list is
	 * numbered on its own.
	 */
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
	 * Overwrites the value at the measure's slot rather than appending, so the set is expected to
	 * come from newMeasureSet with lists laid out by the same counts.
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
