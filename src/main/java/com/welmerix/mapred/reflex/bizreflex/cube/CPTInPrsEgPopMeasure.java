/*
 * Declares seven cube measures, each pairing a combiner function with a reducer function, and
 * gives each measure its own slots inside a shared MeasureSet. A static block runs once, after all
 * constants exist. It counts, per DataType, how many slots the measures need and records each
 * measure's index for each of its types. newMeasureSet passes those per-type counts to
 * Collection.init, and the typed getters and setters then read or write a measure's value at the
 * index recorded for it. The indexes follow declaration order, so a set must be read with the same
 * layout it was built with.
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

public enum CPTInPrsEgPopMeasure implements MeasureInterface {

     /**
      * All seven constants use the same function for combining and reducing, so each measure's
      * slot types come from that one function's type list.
      */
     CPT_Loc_BB (FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER), 
     CPT_Reg_BB (FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER), 
     CPT_Con_BB (FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER), 
     CPT_XAt_BB (FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER), 
     CPT_XPa_BB (FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER), 
     CPT_XOt_BB (FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER), 
     CPT_TTS_B (FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);

	/**
	 * Both functions are resolved once, at construction, through getFunction on the supplied
	 * names.
	 */
	Function combinerFunction;
	Function reducerFunction;
    /**
     * Stays null here, because every constant uses the two-argument constructor.
     */
    String nameIdSource;
	
	CPTInPrsEgPopMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    	combinerFunction = cf.getFunction();
    	reducerFunction = rf.getFunction();
    }
	
	CPTInPrsEgPopMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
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
	 * Number of slots a MeasureSet needs per DataType; it starts at zero for every type and grows
	 * as the static block hands out indexes.
	 */
	static EnumMap <DataType, Integer> typeLengthMap = new EnumMap <DataType, Integer> (DataType.class);
	/**
	 * Keyed by ordinal; gives, for each measure, its slot index in each typed list, and a type
	 * missing from a measure's map has no slot for that measure.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();

	static {
		// The numbering is done here and not in the constructor: enum constants are built before
		// static fields are initialized, so the maps are still null while constructors run.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for(CPTInPrsEgPopMeasure m : CPTInPrsEgPopMeasure.values()) {
			// Takes the union of the combiner's and reducer's types, so a type that both functions
			// use gets one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
					typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap <DataType, Integer> indexMap = new EnumMap <DataType, Integer> (DataType.class);
			// Each type takes the next free index for that type. Example: if the shared function
			// listed only ListLong, CPT_Loc_BB would get 0, CPT_Reg_BB 1 and so on up to CPT_TTS_B
			// at 6, leaving ListLong at 7 in typeLengthMap.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Returns the map stored for this measure itself, not a copy, so a caller that changes it
	 * alters every later lookup.
	 */
	public EnumMap <DataType, Integer> getDataTypeIndexMap () {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * The lists of the new set are sized from typeLengthMap; calling this static method triggers
	 * class initialization, so the counts are complete by then.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter looks up this measure's index for one DataType and reads that position in the
	 * matching list of the given set; for a type that neither function lists, the lookup yields
	 * null instead of an index.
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
	 * Each setter writes to the same position the matching getter reads, so a value set here is
	 * what getLong later returns for this measure.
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
