/*
 * Declares the seven measures of the APN_DEV_APPCAT cube, each pairing a combiner function with a
 * reducer function, and lays their values out in one shared MeasureSet. The static block gives
 * every measure one slot per data type that either of its functions lists, numbering slots per
 * type in declaration order, and records them in measureIndexMap under the measure's ordinal.
 * typeLengthMap collects the per-type totals, which newMeasureSet uses to size a new set. The
 * typed getters and setters turn a measure and a data type into a slot through measureIndexMap and
 * read or write that position in the matching list of the set.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum APN_DEV_APPCATMeasure implements MeasureInterface {

	 DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
	,UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
	,HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
	,HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
	,PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG)
	,SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA)
	,CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER)
	
	;
	
	
    /**
     * Resolved once at construction from the FunctionGetInterface passed in.
     */
    Function combinerFunction;
	Function reducerFunction;
	/**
	 * Left null for every constant listed here, since each uses the two-argument constructor.
	 */
	String nameIdSource;
	 
	 
	 APN_DEV_APPCATMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		 this.combinerFunction = cf.getFunction();
		 this.reducerFunction = rf.getFunction();
	 } 
	 
	 APN_DEV_APPCATMeasure(FunctionGetInterface cf, FunctionGetInterface rf,
				String nameIdSource) {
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
	 
	 
	 
	
    static EnumMap<DataType, Integer>typeLengthMap= new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Created in the static block and keyed by ordinal; one entry per measure.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	// Every measure gets one slot index per data type used by its combiner and reducer functions;
	// typeLengthMap counts the slots needed per data type in a MeasureSet.
	
	static{
		measureIndexMap=new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (APN_DEV_APPCATMeasure measure : APN_DEV_APPCATMeasure.values()) {
			// The set merges both type lists, so a type used by both functions, or listed twice,
			// still gets only one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(measure.getCombinerFunction().getTypeList());
			typeSet.addAll(measure.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order is unspecified, but each type has its own counter, so a measure's
			// indices depend only on how many earlier measures use the same type.
			for(DataType d : typeSet) {
				// If DOWN_BYTES and UP_BYTES are the first two measures using some type T,
				// DOWN_BYTES reads 0 and takes index 0, UP_BYTES takes 1, and T's total is then 2.
				int i= typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}   
			// A measure whose functions list no types would get an empty map here.
			measureIndexMap.put(measure.ordinal(), indexMap);
		}
	}	
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Yields null for a type this measure's functions do not list.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet(){

		MeasureSet m =  new MeasureSet();
		
		// All measures share one set sized by the totals, so a set built here has a slot for every
		// measure and type pair numbered above.
		Collection.init(m, typeLengthMap);
		
		return m;

	}



	public Long getLong(MeasureSet c){
		// Only meaningful for measures whose functions list ListLong; for any other measure the
		// index lookup gives null instead of a slot.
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



	/**
	 * The measure's functions must list ListPCSAByteBuffer for this slot to exist.
	 */
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}


	public  String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}


	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}


	/**
	 * Writes into the slot chosen by this measure's ListLong index; the set should come from
	 * newMeasureSet so that slot exists.
	 */
	public void setLong(MeasureSet c,long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c,Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c,ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c,Double data)	{
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c,ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);

	}
	/**
	 * ListListPCSAByteBuffer has its own counter, so this index is separate from the
	 * ListPCSAByteBuffer index of the same measure.
	 */
	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);

	}

	

	public void setString(MeasureSet c,String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	

	public void setCISByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);

	}


	/**
	 * Like the other setters, the measure's functions must list ListListCISByteBuffer or the
	 * lookup finds no index.
	 */
	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}



}
