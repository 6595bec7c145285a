/*
 * Defines TTS_B, the single measure of the AT_TOS_AGG_5MIN cube, whose combiner and reducer are
 * both SUM_LONG, and maps it to slots in a MeasureSet's per-type lists. After the constant is
 * built, the static block merges the data types listed by its two functions, gives it one slot per
 * type and counts the slots for each type. newMeasureSet passes those counts to Collection.init.
 * Each typed getter and setter finds this measure's slot through measureIndexMap, first by ordinal
 * and then by data type.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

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

public enum AT_TOS_AGG_5MINMeasure implements MeasureInterface {

    
/**
 * Both phases name the same function, so the merged type set in the static block is just that
 * function's type list.
 */
TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
	/**
	 * These are resolved once, at construction, from the FunctionName values; the static block
	 * reads their type lists.
	 */
	Function combinerFunction, reducerFunction;
	String nameIdSource;
	
	AT_TOS_AGG_5MINMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	AT_TOS_AGG_5MINMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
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
	 * Counts slots per data type across all measures. Every type starts at 0, so the map passed to
	 * Collection.init has an entry for each type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * The map is keyed by ordinal and built in the static block, because an enum constructor can't
	 * write non-constant static fields.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	// Gives each measure a slot per data type used by its combiner or reducer function
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		for (AT_TOS_AGG_5MINMeasure m : AT_TOS_AGG_5MINMeasure.values()) {
			// A HashSet merges the combiner and reducer lists, so a type used by both functions
			// gets only one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The iteration order of the set doesn't change the outcome. Each type has its own
			// counter, so the slot a type gets depends only on earlier measures that use the same
			// type.
			for (DataType d : typeSet) {
			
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
   * Returns null when neither of this measure's functions lists the type.
   */
  public Integer getIndex(DataType d) {
     return measureIndexMap.get(this.ordinal()).get(d);
  }	
	/**
	 * Unlike newDimensionSet, this method assigns no id to the set.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter and setter resolves the slot for one fixed type. If this measure's functions
	 * don't list that type, the lookup yields null, and unboxing it for the list index throws
	 * NullPointerException.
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
	 * Writes through set at the slot, which replaces the entry already held there.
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
