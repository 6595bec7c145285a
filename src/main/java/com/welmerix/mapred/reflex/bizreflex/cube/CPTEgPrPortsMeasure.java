/*
 * Defines the single measure of the CPTEgPrPorts cube with its combiner and reducer Functions, and
 * lays out where its values live in a MeasureSet. The static block collects the types both
 * functions use, gives each type one slot, and records the slot counts in typeLengthMap.
 * newMeasureSet builds a set from those counts. The typed accessors use measureIndexMap, keyed by
 * ordinal, to reach the measure's slot for the requested type.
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

public enum CPTEgPrPortsMeasure implements MeasureInterface {

	/**
	 * As the only constant, CPT_TTS_B has ordinal 0. Every type its functions use gets slot 0 and
	 * a count of 1 in typeLengthMap; all other types keep a count of 0.
	 */
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Both functions are resolved when the constant is built. nameIdSource stays null, because the
	 * three-argument form is not used.
	 */
	CPTEgPrPortsMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {

		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();

	}

	CPTEgPrPortsMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
			String source) {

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
	 * Holds, for each data type, how many slots a MeasureSet of this cube needs: 1 for the
	 * measure's types and 0 for the rest.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * The inner map lists only the types the measure's functions use; a lookup of any other type
	 * returns null.
	 */
	static HashMap <Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap <Integer, EnumMap<DataType, Integer>> ();
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d ){
		return measureIndexMap.get(ordinal()).get(d);

	}


	static {

		for ( DataType d : DataType.values() )
			typeLengthMap.put(d, 0);

		for ( CPTEgPrPortsMeasure m : CPTEgPrPortsMeasure.values() )
		{
			// The union keeps a type shared by combiner and reducer to a single slot; since both
			// name CONCURRENT_FUNC_REDUCER, the union is just that function's type list.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for ( DataType d : typeSet )
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}


	}
	/**
	 * The set carries no cube id here. typeLengthMap is already filled, because class
	 * initialization completes before this static method can be called.
	 */
	public static MeasureSet newMeasureSet() {

		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Every typed accessor resolves its index through the measure's inner map. Asking for a type
	 * the functions do not use gives a null index, which throws NullPointerException when unboxed.
	 */
	public Long getLong( MeasureSet c  ){
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong( MeasureSet c ){
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble( MeasureSet c  ){
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble( MeasureSet c  ){
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer( MeasureSet c  ){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer( MeasureSet c  ){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString( MeasureSet c  ){
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer( MeasureSet c  ){
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer( MeasureSet c  ){
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * The two setLong overloads write the same slot. The set should come from this enum's
	 * newMeasureSet, so that the slot exists.
	 */
	public void setLong(  MeasureSet c, long data  ){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	public void setLong(  MeasureSet c, Long data  ){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	/**
	 * The list is stored in the slot as given.
	 */
	public void setListLong(  MeasureSet c, ArrayList<Long> data  ){
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);
	};

	public void setDouble(  MeasureSet c , Double data  ){
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),data);
	};
	public void setListDouble(  MeasureSet c, ArrayList<Double> data  ){
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);
	};

	public void setPCSAByteBuffer(  MeasureSet c, ByteBuffer data  ){
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	public void setListPCSAByteBuffer(  MeasureSet c, ArrayList<ByteBuffer> data  ){
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(  MeasureSet c, String data  ){
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(  MeasureSet c, ByteBuffer data  ){
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	public void setListCISByteBuffer(  MeasureSet c, ArrayList<ByteBuffer> data  ){
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);
	}

}
