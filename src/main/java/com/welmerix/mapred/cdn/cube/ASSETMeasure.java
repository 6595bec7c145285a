/*
 * Defines the measures of the ASSET cube, each with a combiner Function and a reducer Function
 * taken from a FunctionName. A static block collects the data types that a measure's two functions
 * use. It gives the measure one slot per type in the shared per-type lists of a MeasureSet, and
 * records those indexes under the measure's ordinal. newMeasureSet sizes a set from the per-type
 * totals, and the typed getters and setters reach a measure's slot through that index map.
 */
package com.welmerix.mapred.cdn.cube;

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

public enum ASSETMeasure implements MeasureInterface  {

	/**
	 * Each constant passes the same FunctionName for combiner and reducer, and the constructor
	 * calls getFunction on both.
	 */
	BytesDownloaded (FunctionName.SUM_LONG,FunctionName.SUM_LONG),	
	Views (FunctionName.PCSA,FunctionName.PCSA),	
	ViewDuration (FunctionName.SUM_DOUBLE,FunctionName.SUM_DOUBLE),	
	UniqueSubscribers (FunctionName.PCSA,FunctionName.PCSA),	
	;
	Function combinerFunction;
	Function reducerFunction;

	/**
	 * Null for all four measures, since each one uses the two-argument constructor.
	 */
	String nameIdSource;


	public Function getCombinerFunction() { return combinerFunction; }
	public Function getReducerFunction() { return reducerFunction; }
	public String getNameIdSource() { return nameIdSource; }

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Index maps for each measure, keyed by ordinal; a type that a measure's functions do not list
	 * has no entry in its map.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();

	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (ASSETMeasure m : ASSETMeasure.values()) {
			// The set merges the combiner and reducer types, so a type listed by both functions
			// takes only one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// If two measures both list ListLong, the earlier one in declaration order gets index
			// 0, the later one gets 1, and typeLengthMap ends with ListLong at 2. HashSet order
			// does not change the result, because each type's counter is separate.
			for (DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}

			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	// dont add code below the constructors.
	ASSETMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		// getFunction runs while the constants are being built, before the static block reads
		// their type lists.
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	ASSETMeasure(FunctionGetInterface cf, FunctionGetInterface rf,String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}


	/**
	 * Returns the stored map itself, so a caller that changes it changes the indexes every
	 * accessor uses.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Sizes each list from the totals, so one set has slots for all four measures at once.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter and setter looks up this measure's index for one type and reads or writes that
	 * position in the matching list. The type must be one the measure's functions list, or the map
	 * has no index for it.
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
	 * The primitive and boxed overloads write the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long d) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}
	public void setLong(MeasureSet c, Long d) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> v) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), v);
	}
	public void setDouble(MeasureSet c, Double d) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), d);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> v) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), v);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer d) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), d);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> v) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), v);
	}
	public void setString(MeasureSet c, String d) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), d);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer d) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), d);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> v) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), v);
	}



}
