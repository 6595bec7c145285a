/*
 * Links each measure constant to a combiner Function, a reducer Function and the positions its
 * values take inside a MeasureSet. Once the constants are created, the static block goes through
 * them in ordinal order and collects the data types both functions list. For each of those types
 * it gives the measure the next free position, while counting positions per type. newMeasureSet
 * builds a set from those counts, and the typed getters and setters look up a position through the
 * measure's ordinal. No constants are declared, so no positions are handed out and each count
 * stays 0.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum TOP_SP_BYTESMeasure implements MeasureInterface{

	;
	/**
	 * Taken from the first FunctionGetInterface at construction; getCombinerFunction returns it,
	 * and the static block reads its type list.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Positions needed per data type over all measures; it is filled in the static block and,
	 * outside that block, read only by newMeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure's ordinal to its position per data type; it is filled once and shared by
	 * every lookup below.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (TOP_SP_BYTESMeasure m : TOP_SP_BYTESMeasure.values()) {
			// Union of the two type lists, so a type present in both still takes a single
			// position.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			for (DataType d : typeSet) {
				// The pre-increment stores the new total, and the decrement stores the old value
				// as this measure's index: a count of 0 gives index 0 and a new total of 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				indexMap.put(d, --i);
			}	
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * The two-argument form leaves nameIdSource null.
	 */
	TOP_SP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	TOP_SP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource=source;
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
	 * Hands out the shared map itself, so changes to it alter later lookups for this measure.
	 */
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);	
	}

	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;	
	}

	/**
	 * Reads from the lLong list at this measure's ListLong position; each getter pairs one list in
	 * the set with the matching DataType, and each setter below writes to the position its getter
	 * reads.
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
	 * The primitive and boxed overloads store into one position, so either form replaces what the
	 * other wrote.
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
