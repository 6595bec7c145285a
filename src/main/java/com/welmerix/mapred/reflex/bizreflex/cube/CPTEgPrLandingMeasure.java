/*
 * Lists the eight measures of the CPTEgPrLanding cube, each with a combiner and a reducer
 * Function, and gives every measure its own slots in a shared MeasureSet layout. The static block
 * gathers the data types that a measure's two functions use, numbers one slot per type across all
 * measures in declaration order, and keeps each type's total in typeLengthMap. newMeasureSet
 * builds a set from those totals. The typed getters and setters find a measure's slot through
 * measureIndexMap, keyed by ordinal.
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

public enum CPTEgPrLandingMeasure implements MeasureInterface {

	/**
	 * Each constant names CONCURRENT_FUNC_REDUCER for both roles, so its combiner and reducer
	 * report the same type list.
	 */
	CPT_Bit_Miles_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * The named functions are resolved once, when the constant is built. nameIdSource stays null
	 * because no constant passes a source.
	 */
	CPTEgPrLandingMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {

		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();

	}

	CPTEgPrLandingMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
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
	 * Holds the per-type number of slots across all measures; after the static block, these are
	 * the sizes a new MeasureSet is built with.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * The inner map gives a slot for each data type the measure's functions use; types the measure
	 * does not use have no entry.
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

		for ( CPTEgPrLandingMeasure m : CPTEgPrLandingMeasure.values() )
		{
			// Merging into a set makes a type used by both the combiner and the reducer take one
			// slot, not two. HashSet order does not matter here, because each type has its own
			// counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for ( DataType d : typeSet )
			{
				// The slot is the number of slots of that type handed out so far. If the functions
				// used only ListLong, CPT_Bit_Miles_BB would get slot 0, CPT_Loc_BB 1 and
				// CPT_TTS_B 7, and ListLong's total would end at 8. Reordering the constants
				// renumbers them.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}


	}
	/**
	 * No cube id is set here, unlike newDimensionSet. typeLengthMap is already complete, because
	 * class initialization finishes before this static method runs.
	 */
	public static MeasureSet newMeasureSet() {

		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed accessor looks up this measure's slot for one data type. If the measure's
	 * functions do not use that type, the lookup returns null, and unboxing it as an index throws
	 * NullPointerException.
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
	 * The index is only valid for sets built from this enum's counts, so pass a set from
	 * newMeasureSet. Both setLong overloads write the same slot.
	 */
	public void setLong(  MeasureSet c, long data  ){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	public void setLong(  MeasureSet c, Long data  ){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	/**
	 * The list passed in is stored in the slot as given.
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
