/*
 * Lists the two measures of the MAP_TOPNSUB_CUBE cube, each pairing a combiner and a reducer
 * Function resolved from FunctionName, and assigns every measure its slots in the typed lists of a
 * MeasureSet. Slot numbering happens once in the static block, after all constants exist, by
 * walking the constants in declaration order. newMeasureSet sizes a set from the totals, and each
 * typed getter or setter finds its slot by ordinal and DataType.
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

public enum MAP_TOPNSUB_CUBEMeasure implements MeasureInterface {
	
	/**
	 * Both measures use NOP for combining and reducing, so the slots they reserve depend only on
	 * NOP's type list.
	 */
	IMSI_ID(FunctionName.NOP, FunctionName.NOP),
	MDN(FunctionName.NOP, FunctionName.NOP);
	
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Only the three-argument constructor sets this, so for both constants it stays null.
	 */
	String nameIdSource;
	
	
	
	MAP_TOPNSUB_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	MAP_TOPNSUB_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		return this.nameIdSource;
	}
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal(); a constant's map holds only the DataTypes its two functions list, so
	 * lookups for any other type return null.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values()) 
			typeLengthMap.put(d, 0);
		
		for(MAP_TOPNSUB_CUBEMeasure m : MAP_TOPNSUB_CUBEMeasure.values()) {
			// A HashSet, so a type listed by both the combiner and the reducer is counted once.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// A measure's index for a type is the number of earlier measures that already claimed
			// that type. Since both constants share the same functions, for any type NOP lists,
			// IMSI_ID gets slot 0 and MDN slot 1, and typeLengthMap records 2.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		// Returns null when this measure reserved no slot of type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	//Utils Begins
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sets no cube id here, only the list sizes taken from typeLengthMap.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	public Long getLong (MeasureSet c) {
		// Each getter and setter resolves the slot the same way, by ordinal and then DataType, and
		// works on the list for that one type; calling one for a type the measure did not reserve
		// gives a null index.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong (MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble (MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble (MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer (MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer (MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString (MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer (MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer (MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	public void setLong (MeasureSet c, long data) {
		// Boxes the primitive so it lands in the same slot the Long overload writes.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), (Long)data);
	}
	public void setLong (MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong (MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble (MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble (MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer (MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer (MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString (MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer (MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer (MeasureSet c,  ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
	//Utils Ends
}
