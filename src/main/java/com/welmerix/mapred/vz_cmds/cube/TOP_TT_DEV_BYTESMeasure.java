/*
 * Assigns each measure of this cube a position, per DataType, in the typed lists of a MeasureSet.
 * The static block merges each measure's combiner and reducer type lists, numbers the measures per
 * type in ordinal order, and keeps the totals in typeLengthMap. newMeasureSet hands the totals to
 * Collection.init. The typed accessors then use measureIndexMap, looked up by ordinal, to reach
 * the right element. With no constants declared, the static loop body never runs and all totals
 * remain zero.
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

public enum TOP_TT_DEV_BYTESMeasure implements MeasureInterface{

	/**
	 * No constants are declared. Any constant added before this semicolon must supply combiner and
	 * reducer sources for the private constructors.
	 */
	;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Enum-wide total of slots per DataType. The static block fills it and newMeasureSet reads it.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * Ordinal of a measure mapped to its own DataType-to-index map.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap  = new HashMap<Integer, EnumMap<DataType,Integer>>();

	static {
		// Every type starts at zero so that types no measure uses still have a count to unbox.
		for(DataType d : DataType.values())  {
			typeLengthMap.put(d, 0);
		}
		for(TOP_TT_DEV_BYTESMeasure m : TOP_TT_DEV_BYTESMeasure.values()) {
			// A type used by both the combiner and the reducer is counted once for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The counter for d is read, handed to this measure as its index, then advanced.
			// Example: the first measure using ListDouble gets index 0 and the second gets index
			// 1, leaving the ListDouble total at 2.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private TOP_TT_DEV_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		// The functions are taken from their sources while the constant is built. The static
		// block, which runs afterwards, depends on them being non-null.
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	private TOP_TT_DEV_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Returns the stored map, not a copy, so edits through it affect every later lookup.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Null for a type this measure's functions do not use.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * A new MeasureSet per call, prepared by Collection.init from the enum-wide per-type totals.
	 */
	public static MeasureSet newMeasureSet()  {
		MeasureSet m = new MeasureSet();
		Collection.init(m, TOP_TT_DEV_BYTESMeasure.typeLengthMap);
		return m;
	}
	
	/**
	 * Each accessor resolves this measure's index for one type and uses it on the list of that
	 * type in c. Indices only line up for a MeasureSet built by this enum's newMeasureSet.
	 */
	public Long getLong(MeasureSet c)  {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c)  {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c)  {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c)  {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c)  {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)  {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c)  {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c)  {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Both overloads target the same ListLong slot; this one takes a primitive value.
	 */
	public void setLong(MeasureSet c, long data)  {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}

	public void setLong(MeasureSet c, Long data)  {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data)  {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c, Double data)  {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data)  {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)  {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)  {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c, String data)  {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)  {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)  {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}

}
