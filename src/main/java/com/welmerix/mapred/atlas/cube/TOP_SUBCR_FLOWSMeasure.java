/*
 * Describes the measures of one cube, each pairing a combiner Function and a reducer Function
 * resolved from FunctionGetInterface values. At class load the static block collects, per measure,
 * the DataTypes either function lists, gives each type one slot, and stores those slots in a map
 * keyed by the measure's ordinal while totalling slots per type. newMeasureSet builds a MeasureSet
 * sized from those totals. Each typed getter or setter finds its value by looking up the measure's
 * ordinal, then the DataType.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum TOP_SUBCR_FLOWSMeasure implements MeasureInterface {
	 BYTES_COUNT (FunctionName.NOP, FunctionName.NOP);
	
	/**
	 * Resolved once in the constructor through getFunction; both are NOP for BYTES_COUNT.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	TOP_SUBCR_FLOWSMeasure (FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	/**
	 * Also records nameIdSource; the two-argument form leaves it null.
	 */
	TOP_SUBCR_FLOWSMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Slots per DataType over all measures, started at 0 for every type so the unboxing below
	 * never meets a null.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, so entries follow declaration order; each value maps a DataType to this
	 * measure's slot in the matching list of a MeasureSet.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		for (TOP_SUBCR_FLOWSMeasure m : values()) {
			// Union of both functions' type lists, so a type used by both combiner and reducer
			// gets one slot, not two.
			HashSet<DataType> typeSet = new HashSet(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// HashSet iteration order is unspecified but does not matter here, because each type
			// has its own counter; if two measures both listed ListLong, the first would get slot
			// 0 and the second slot 1.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Holds entries only for types this measure's functions list.
		return measureIndexMap.get(ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	
	/**
	 * Sizes the typed lists through Collection.init but assigns no id, unlike the dimension sets.
	 */
	public static MeasureSet newMeasureSet() {
	    MeasureSet m = new MeasureSet(); 
	    Collection.init(m, typeLengthMap);
	    return m;
	}
	/**
	 * Each accessor does two lookups, ordinal and then DataType; a type this measure's functions
	 * do not list gives a null slot index.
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
	 * The primitive overload autoboxes data before storing it in lLong.
	 */
	public  void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public  void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public  void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	public  void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	public  void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	public  void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public  void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public  void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	public  void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public  void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
