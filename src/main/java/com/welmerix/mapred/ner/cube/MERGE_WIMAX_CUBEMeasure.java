/*
 * Defines the measure columns of the MERGE_WIMAX_CUBE cube and records where each measure's value
 * sits inside a MeasureSet. Each measure is paired with a combiner and a reducer function. The
 * static block runs once when the enum loads. For every measure it takes the union of the data
 * types its two functions use and gives the measure the next free slot in that type's list,
 * counting slots per type in typeLengthMap. newMeasureSet sizes a fresh MeasureSet from those
 * counts, and the typed getters and setters reach a measure's slot through its ordinal and data
 * type.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.ner.function.FunctionName;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum MERGE_WIMAX_CUBEMeasure implements MeasureInterface {
		
	FEED_TYPE(FunctionName.Merge, FunctionName.Merge),  
	
	
	RECORD_TYPE(FunctionName.Merge, FunctionName.Merge),   
	
	
	SVC_OPT_CD(FunctionName.Merge, FunctionName.Merge),  
	
	
	DATA_TERM(FunctionName.Merge, FunctionName.Merge), 
	
	DATA_ORIG(FunctionName.Merge, FunctionName.Merge),   
	
	
	ACTUAL_TRANS(FunctionName.Merge, FunctionName.Merge),  
	
	
	DEVICE(FunctionName.Merge, FunctionName.Merge),  
	
	MANUFACTURER(FunctionName.Merge, FunctionName.Merge),  
	
	
	OS(FunctionName.Merge, FunctionName.Merge),  
	
	SEGMENT(FunctionName.Merge, FunctionName.Merge),  
	
	
	SUB_TYPE(FunctionName.Merge, FunctionName.Merge), 
	
	DEV_SEGMENT(FunctionName.Merge, FunctionName.Merge),
	
	DEV_SEGMENT_VOICE(FunctionName.Merge, FunctionName.Merge),
	
	/**
	 * Unlike the other constants, this measure takes NOP from the common function package, so its
	 * slots come from that function's type list rather than from Merge's.
	 */
	IMSI_ID_OR_MDN(com.welmerix.mapred.common.function.FunctionName.NOP,
			com.welmerix.mapred.common.function.FunctionName.NOP);
	
	/**
	 * Both functions are resolved once in the constructor; the static block later reads their type
	 * lists to decide which slots the measure needs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for every constant here, since all of them use the two-argument constructor.
	 */
	String nameIdSource;
	/**
	 * Holds, per data type, how many slots the whole enum needs; each type starts at 0 and is
	 * raised once for each measure that uses it. Static fields initialise after the constants are
	 * built, so constructors cannot rely on it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure ordinal to its per-type slot index; a type the measure does not use has no
	 * entry. Because keys are ordinals, inserting or reordering constants moves later measures'
	 * slots.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(MERGE_WIMAX_CUBEMeasure m : MERGE_WIMAX_CUBEMeasure.values()) {
			
			// Using a set means a type listed by both functions yields one shared slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// Each type keeps its own counter, so the set's iteration order does not change any
			// index. Example: if the first two measures both use only type T, the first gets T
			// index 0, the second gets index 1, and typeLengthMap holds 2 for T.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	MERGE_WIMAX_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	MERGE_WIMAX_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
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
	 * Returns the stored map itself, so a caller that changes it alters the layout every getter
	 * and setter sees.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	
	/**
	 * Null when this measure has no slot of type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	
	/**
	 * The accessors' indices come from the same counts used here, so they match the lists of a set
	 * built by this method.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	
	/**
	 * Every typed accessor resolves its slot the same way: this measure's index map, then the
	 * index for the matching list type, then that position in the set's list.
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
	 * The primitive and boxed overloads both write the same ListLong slot.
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
