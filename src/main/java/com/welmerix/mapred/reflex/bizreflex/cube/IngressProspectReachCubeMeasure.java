/*
 * Describes the measures of a cube and where each measure's values sit inside a shared MeasureSet.
 * Each constant holds a combiner and a reducer Function. The static initializer runs after all
 * constants are built; it reads the two functions' type lists and gives the measure one slot per
 * DataType, numbered within that type's list across all constants. newMeasureSet sizes a
 * MeasureSet from the per-type slot counts. The typed getters and setters then read or write this
 * measure's slot in the list that matches the requested DataType.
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

public enum IngressProspectReachCubeMeasure implements MeasureInterface {
	/**
	 * The only measure, so it takes slot 0 of every type its functions list; the combine and
	 * reduce steps both use SUM_LONG.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * For each DataType, how many slots all measures use together; once static init ends, this is
	 * the list length each new MeasureSet gets.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a DataType to this measure's slot within that type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	/**
	 * Runs before the static block, so it must not read typeLengthMap or measureIndexMap, which
	 * are still null at this point.
	 */
	IngressProspectReachCubeMeasure(FunctionGetInterface cf,FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	/**
	 * No constant uses this form, so getNameIdSource returns null for TTS_B.
	 */
	IngressProspectReachCubeMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source){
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
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		// Every type starts at zero, so the unboxing in the loop below always finds a count, and
		// types that no measure uses keep length 0.
		for(DataType d:DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(IngressProspectReachCubeMeasure m:IngressProspectReachCubeMeasure.values()){
			// The union of the combiner and reducer types: a type both functions list gets one
			// slot, not two. Each type has its own counter, so the set's iteration order does not
			// change any index.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet){
				// Takes the next free slot in this type's list; if two measures both used
				// ListLong, the lower ordinal would get 0, the other 1, and ListLong's length
				// would end at 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Gives Collection.init the per-type lengths, so the new set has room for every measure's
		// slots.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Looks up this measure's ListLong slot and reads lLong there; each typed getter below follows
	 * the same pattern. The index is null when neither function lists that type.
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
	
	//Setter
	
	public void setLong(MeasureSet c,long data){
		// Writes the same slot that getLong reads, so a value set here is what later reads of this
		// measure return.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	public void setLong(MeasureSet c,Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	public void setListLong(MeasureSet c,ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	public void setDouble(MeasureSet c,Double data){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	public void setListDouble(MeasureSet c,ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	public void setString(MeasureSet c,String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	public void setCISByteBuffer(MeasureSet c,ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
		
}
