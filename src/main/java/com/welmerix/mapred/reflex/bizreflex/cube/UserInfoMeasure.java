/*
 * Declares the two summed measures of a user cube, LoginAttempts and TotalSessionTime, each
 * holding a combiner and a reducer function, and assigns each its own slots in a shared
 * MeasureSet. The static block runs once after both constants exist. It builds a per-measure index
 * for every data type its functions use, plus a per-type total of slots. newMeasureSet sizes a set
 * from those totals, and each typed accessor reads or writes this measure's position in the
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

public enum UserInfoMeasure implements MeasureInterface {
	/**
	 * Slot indices follow declaration order, so moving a constant changes which slot it owns in
	 * every MeasureSet.
	 */
	LoginAttempts(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	TotalSessionTime(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
;
	Function combinerFunction, reducerFunction;
	/**
	 * Stays null for both constants, which use the two-argument constructor.
	 */
	String nameIdSource;
	
	UserInfoMeasure(FunctionGetInterface  cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	UserInfoMeasure(FunctionGetInterface  cf, FunctionGetInterface rf, String source) {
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
	 * Hands back the stored map itself, so changes to it alter the slots every accessor of this
	 * measure uses.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Gives null for any type that neither function of this measure lists.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
		

	/**
	 * Starts at zero for every type, then grows by one per measure that uses the type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so each constant finds its map by declaration position.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap  =  new HashMap<Integer, EnumMap<DataType,Integer>>();
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(UserInfoMeasure m : UserInfoMeasure.values()) {
			// The set merges combiner and reducer types, so a type both use claims one slot per
			// measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// Each type keeps its own counter, so iteration order within the set does not matter.
			// Both constants use SUM_LONG twice, so for every type in its list LoginAttempts takes
			// index 0, TotalSessionTime index 1, and that type's count ends at 2.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * A fresh set per call, sized so both measures fit side by side.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	} 
	 
	/**
	 * Getters look up this measure's index for one type and read that position of the matching
	 * list in c, so c must come from newMeasureSet of this enum.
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
	  * Both setLong overloads write the same ListLong slot; the rest mirror their getters.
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
