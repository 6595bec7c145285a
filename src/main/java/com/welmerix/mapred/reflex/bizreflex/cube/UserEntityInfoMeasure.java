/*
 * Declares the measures of one cube, here only EntityAccessTime, each carrying a combiner and a
 * reducer function, and maps every measure onto its own slots in a shared MeasureSet. The static
 * block runs once after the constants exist. It gives each measure one index per data type its two
 * functions use, and counts per type how many slots all measures need. newMeasureSet sizes a set
 * from those counts, and the typed getters and setters read or write one measure's slot in the
 * matching list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum UserEntityInfoMeasure implements MeasureInterface {
	/**
	 * Both functions are resolved when the constant is built. Slots follow declaration order, so
	 * reordering constants shifts every index, while appending one only adds slots after the
	 * existing ones.
	 */
	EntityAccessTime(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
;
	Function combinerFunction, reducerFunction;
	/**
	 * Stays null for constants built with the two-argument constructor, such as EntityAccessTime.
	 */
	String nameIdSource;
	
	UserEntityInfoMeasure(FunctionGetInterface  cf, FunctionGetInterface rf) {
	    combinerFunction = cf.getFunction();
	    reducerFunction = rf.getFunction();
	}

	UserEntityInfoMeasure(FunctionGetInterface  cf, FunctionGetInterface rf, String source) {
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
	 * Returns the very map stored in measureIndexMap, not a copy, so changing it changes what
	 * every accessor of this measure reads.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Gives null for any type that neither function of this measure uses, since only those types
	 * were given slots.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
		

	/**
	 * Slot count per data type across all measures; every type starts at zero so the counting loop
	 * never reads a missing entry.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap  =  new HashMap<Integer, EnumMap<DataType,Integer>>();
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(UserEntityInfoMeasure m : UserEntityInfoMeasure.values()) {
			// The union goes into a set, so a type used by both combiner and reducer takes one
			// slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// Each type draws from its own counter, so the set's unordered iteration cannot change
			// which index a type receives. For every type in SUM_LONG's list, EntityAccessTime
			// takes index 0 and the count for that type ends at 1.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Each call builds a fresh set laid out by typeLengthMap, so one set holds the slots of every
	 * measure of this enum.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	} 
	 
	/**
	 * Each getter finds this measure's index for one type and reads that position of the matching
	 * list in c, so c must be laid out by newMeasureSet of this enum.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
		
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
		
	}

	 public Double getDouble(MeasureSet c) {
		 return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	 }

	 public ArrayList<Double> getListDouble(MeasureSet c) {
		 return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	 }

	 public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		 return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	 }

	 public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		 return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	 }

	 public String getString(MeasureSet c) {
		 return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	 }

	 public ByteBuffer getCISByteBuffer(MeasureSet c) {
		 return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	 }

	 public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		 return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	 }

	 /**
	  * Setters mirror the getters; both setLong overloads write the same ListLong slot.
	  */
	 public void setLong(MeasureSet c, long data) {
		 c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	 }
	 
	 public void setLong(MeasureSet c, Long data) {
		 c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	 }

	 public void setListLong(MeasureSet c, ArrayList<Long> data) {
		 c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	 }

	 public void setDouble(MeasureSet c, Double data) {
		 c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	 }

	 public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		 c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	 }

	 public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	 }

	 public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		 c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	 }

	 public void setString(MeasureSet c, String data) {
		 c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	 }

	 public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		 c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	 }

	 public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		 c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	 }
	
}
