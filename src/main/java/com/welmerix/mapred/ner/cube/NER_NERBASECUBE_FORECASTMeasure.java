/*
 * Defines the two forecast measures of this cube as enum constants, each carrying a combiner
 * function and a reducer function, and places each measure in typed slots of a MeasureSet. After
 * both constants exist, the static block takes the union of the data types that each constant's
 * two functions list. It hands out positions per type in declaration order and records the running
 * totals in typeLengthMap. newMeasureSet sizes a MeasureSet from those totals through
 * Collection.init. Every typed accessor then reads or writes the position that measureIndexMap
 * holds for the calling constant.
 */
package com.welmerix.mapred.ner.cube;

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

public enum NER_NERBASECUBE_FORECASTMeasure implements MeasureInterface {
	  /**
	   * Both constants are built from the same FunctionName values, so they claim slots of exactly
	   * the same data types.
	   */
	  NER_TONNAGE_FORECAST(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	  NER_CONNECTIONS_FORECAST(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds the total slot count per data type across both constants, which is the sizing input
	 * for Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, each value maps a data type to that constant's position in the list for
	 * that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		// Zero-filling every type lets the loop below read and increment any count without a null
		// check.
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}

		for(NER_NERBASECUBE_FORECASTMeasure m : NER_NERBASECUBE_FORECASTMeasure.values())
		{
			// Merging both lists into a set keeps a type reported by the combiner and the reducer
			// from taking two slots.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// NER_TONNAGE_FORECAST runs first and takes position 0 of each type in its set.
				// NER_CONNECTIONS_FORECAST then takes position 1, leaving each such type with a
				// count of 2. Reordering the constants swaps these positions.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	private NER_NERBASECUBE_FORECASTMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}	
	private NER_NERBASECUBE_FORECASTMeasure(FunctionGetInterface cf, FunctionGetInterface rf,String nameIdSource) {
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
	 * Returns the shared map rather than a copy, so changing it changes the slot lookup of every
	 * accessor of this constant.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return NER_NERBASECUBE_FORECASTMeasure.measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null when neither of this constant's functions lists the type.
	 */
	public Integer getIndex(DataType d) {
		return NER_NERBASECUBE_FORECASTMeasure.measureIndexMap.get(this.ordinal()).get(d);
	}	
	
	/**
	 * Accessors assume the layout built from typeLengthMap, so sets passed to them should come
	 * from here.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}	

	/**
	 * Every getter follows the same path: it finds this constant's position for one data type,
	 * then reads that position in the matching list of the set. The lookup is null for a type the
	 * functions do not report.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
    /**
     * For example, NER_CONNECTIONS_FORECAST reads position 1 here if its functions list
     * ListListLong.
     */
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
	 * Writes the same ListLong slot as the boxed overload below, after boxing the primitive value.
	 */
	public void setLong(MeasureSet c, long data) {
      c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data) ;
	}
	public void setLong(MeasureSet c, Long data) {
	      c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data) ;
		}
    public void setListLong(MeasureSet c, ArrayList<Long> data) {
      c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data) ;
	}

	public void setDouble(MeasureSet c, Double data) {
      c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data) ;
	}
    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
      c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data) ;
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
      c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data) ;
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
      c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data) ;
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
      c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data) ;
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
      c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data) ;
	}
	
	/**
	 * Like the other setters, this overwrites the value at this constant's slot instead of adding
	 * an entry.
	 */
	public void setString(MeasureSet c, String data) {
	 c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}


}
