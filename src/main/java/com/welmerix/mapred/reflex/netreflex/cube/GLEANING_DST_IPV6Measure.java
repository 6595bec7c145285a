/*
 * Defines the measures of one cube as enum constants, each pairing a combiner and a reducer
 * function. A static block runs after the constants are built. It gives each measure one slot per
 * data type its two functions use, and counts how many slots each type needs. newMeasureSet passes
 * those counts to Collection.init. The typed getters and setters then reach a measure's value
 * through its slot in the list for that type.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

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

public enum GLEANING_DST_IPV6Measure implements MeasureInterface{
	/**
	 * The only measure, so it receives slot 0 of every data type its functions use.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	/**
	 * Both functions are resolved from their FunctionGetInterface in the constructor, so each
	 * constant holds the Function objects rather than their names.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for TTS_B, which uses the two-argument constructor.
	 */
	String nameIdSource;
	GLEANING_DST_IPV6Measure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	GLEANING_DST_IPV6Measure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	

	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	public String getNameIdSource(){
		return nameIdSource;
	}

	/**
	 * Per data type, the total number of slots all measures need; this is the sizing passed to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, giving each measure its own map from data type to its slot within that
	 * type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		// Every type starts at zero, so types no function uses are present with count 0 rather
		// than missing.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		
		// The constants are fully constructed before this static block runs, so values() and each
		// measure's functions are ready here.
		for(GLEANING_DST_IPV6Measure m: GLEANING_DST_IPV6Measure.values()){
			
			// A type listed by both functions gets one shared slot because of the set union; if
			// both listed ListLong, TTS_B would take slot 0 and the ListLong count would become 1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList()); 
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so the set's iteration order does not affect which
			// index a type receives.
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}


	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d){
		// Yields null for a type neither of this measure's functions uses.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * The counts are fixed once the static block finishes, so every set made here has the same
	 * layout.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Every getter and setter below follows one pattern: fetch this measure's index map by
	 * ordinal, take the slot for the list's data type, and read or write that position in the
	 * matching list of the given set; the slot lookup is null when the measure's functions do not
	 * use that type.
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
	 * Both setLong overloads write the same ListLong slot, one taking a primitive and one a boxed
	 * Long.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		// Writes the whole list for this measure's ListListCISByteBuffer slot, replacing the
		// previous list object.
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
