/*
 * Describes the measures of one cube as enum constants, each carrying a combiner and a reducer
 * Function, and maps every measure to slots in a shared MeasureSet. At class load the static block
 * gives each measure the next free index for each DataType its functions use, and counts how many
 * slots each type needs. newMeasureSet builds a set from those counts, and the typed get/set
 * methods reach a measure's slot through its index map. No constants are declared here, so
 * measureIndexMap stays empty and every count stays zero.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum TOP_UA_HITSMeasure implements MeasureInterface {	;
	
   /**
    * Combiner and reducer functions are resolved once from the FunctionGetInterface arguments at
    * construction; their type lists decide which slots the measure owns.
    */
   Function combinerFunction;
   Function reducerFunction;
   String nameIdSource;
   /**
    * Slots needed per DataType across all measures. Every type starts at zero and grows by one for
    * each measure that uses it, so while the static block runs the current value is also the next
    * free index.
    */
   static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
   /**
    * Keyed by ordinal, so inserting or reordering constants shifts the slots of every later
    * measure that shares a type.
    */
   static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    static{
		
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Enum constants are created before this block runs, so the functions read here are
		// already set. With no constants declared, the loop body never runs.
		for(TOP_UA_HITSMeasure m: TOP_UA_HITSMeasure.values()){
			// The union of combiner and reducer types drops duplicates, so a type used by both
			// functions takes one slot. HashSet order does not matter: each type has its own
			// counter, so its index depends only on how many earlier measures used it.
			HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		
		}
	}

   /**
    * Both arguments must resolve to functions, because the static block calls getTypeList on each.
    */
   TOP_UA_HITSMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		combinerFunction=cf.getFunction();
		reducerFunction=rf.getFunction();
	}
	/**
	 * Same as the two-argument form, but also records the name-id source; measures built without
	 * it report null from getNameIdSource.
	 */
	TOP_UA_HITSMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String nameIdSource) {
		combinerFunction=cf.getFunction();
		reducerFunction=rf.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
    
	
	/**
	 * Hands the per-type slot counts to Collection.init, so the new set is prepared against the
	 * same counts the index maps were built from.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	
    /**
     * Each accessor looks up this measure's slot for one DataType. The index is null for a type
     * this measure's functions do not use, so call only the accessors for types listed in
     * getDataTypeIndexMap.
     */
    public Long getLong(MeasureSet c){
    	return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
    }
    public ArrayList<Long> getListLong(MeasureSet c){
    	return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
    }
    public Double getDouble(MeasureSet c){
    	return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
    }
    public ArrayList<Double> getListDouble(MeasureSet c){
    	return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
    }
    public ByteBuffer getPCSAByteBuffer(MeasureSet c){
    	return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }
    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
    	return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
    }
    public String getString(MeasureSet c){
    	return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
    }
    public ByteBuffer getCISByteBuffer(MeasureSet c){
    	return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }
    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
    	return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
    }
    
    
    
    /**
     * The primitive and boxed overloads write the same ListLong slot; the primitive value is boxed
     * on the way in.
     */
    public void setLong(MeasureSet c, long data){
    	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    public void setLong(MeasureSet c, Long data){
    	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
    public void setListLong(MeasureSet c, ArrayList<Long> data){
    	c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
    }
    public void setDouble(MeasureSet c, Double data){
    	 c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
    }
    public void setListDouble(MeasureSet c, ArrayList<Double> data){
    	c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
    }
    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
    	c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }
    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
    	c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    } 
    public void setString(MeasureSet c, String data){
    	c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
    }
    public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
    	c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
    	c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }
    
      

}
