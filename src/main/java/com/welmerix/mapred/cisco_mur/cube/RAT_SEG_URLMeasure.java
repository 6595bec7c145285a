/*
 * Defines the measures of a cube, each pairing a combiner function with a reducer function, and
 * places every measure at fixed slots inside a MeasureSet, which keeps one list per DataType. The
 * static block counts how many measures need a slot of each type and records each measure's
 * position in every list it uses. newMeasureSet hands those counts to Collection.init. The typed
 * getters and setters find the calling measure's position through the ordinal-keyed index map,
 * then read or write the matching list.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum RAT_SEG_URLMeasure implements MeasureInterface {
	
	/**
	 * All constants use the two-argument constructor, so nameIdSource stays null for each of them.
	 * A constant's declaration order sets its ordinal, and through the static block its slot
	 * indexes, so inserting or reordering constants moves slots.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	/**
	 * CONC_HIT alone has differing combiner and reducer functions, so its slots cover the union of
	 * both functions' type lists.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	  
	RAT_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		  combinerFunction = (cf).getFunction();
		  reducerFunction = (rf).getFunction();
	  }
	
	RAT_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf,String source){
		combinerFunction = (cf).getFunction();
		reducerFunction = (rf).getFunction();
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
	 * Total slots per DataType across all measures, filled by the static block and passed to
	 * Collection.init for each new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure's ordinal to its slot index per DataType; a type that the measure's functions
	 * don't list has no entry.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	  
	static {
			// Java builds every enum constant before this block runs, so values() and each
			// constant's functions are ready here; each type starts at zero slots.
			typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
			measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();
			for(DataType d: DataType.values())
				
				typeLengthMap.put(d, 0);
			
			for(RAT_SEG_URLMeasure m: RAT_SEG_URLMeasure.values()) {
				// Merging both type lists into a set means a type listed by both functions takes
				// one slot per measure, shared by combiner and reducer.
				HashSet<DataType> typeSet = new HashSet<DataType>( m.getCombinerFunction().getTypeList());
				typeSet.addAll(m.getReducerFunction().getTypeList());
				EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
	
				// A type's index is the number of earlier measures using it: if DOWN_BYTES and
				// UP_BYTES both list the same type, they get 0 and 1 and its count becomes 2.
				// HashSet iteration order doesn't matter, since each type has its own counter.
				for(DataType d: typeSet) {
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					indexMap.put(d, i);
				}
				measureIndexMap.put(m.ordinal(), indexMap);
			}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
	    return m;
	}
	
	/**
	 * Each getter looks up this measure's index for the getter's list type and reads that
	 * position; if the measure's functions don't list the type, the lookup gives null instead of
	 * an index.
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
	 * Setters overwrite the value at this measure's slot instead of appending, so the list must
	 * already reach that position; this overload boxes the primitive.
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
