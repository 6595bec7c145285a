/*
 * Gives each measure of this cube fixed slots inside one MeasureSet, where the values of all
 * measures share typed lists such as lLong, lDouble, lString and the byte buffer lists. A constant
 * holds a combiner and a reducer Function. When the enum loads, the static block collects the data
 * types those functions report and numbers this measure's slot within each type. newMeasureSet
 * creates a set from the totals, and the typed accessors translate this constant's ordinal and a
 * data type into a list position.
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

public enum TOP_UA_BYTESMeasure implements MeasureInterface{
	;
	
	/**
	 * Set only in the constructor; the types reported by these two functions' getTypeList
	 * determine the slots this measure owns.
	 */
	Function combinerFunction, reducerFunction;
	String nameIdSource;
	/**
	 * Running slot total per data type. Once the static block ends, it is what Collection.init
	 * receives for each new MeasureSet, and unused types remain at zero.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Looked up by ordinal and built in the static block, since enum constants are constructed
	 * before the static fields that follow them are set.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap;

	// give each measure its own slot index for every data type its functions use
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for(TOP_UA_BYTESMeasure m: values()) {
			
			// Merging into one set means a type shared by the combiner and the reducer costs a
			// single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Counters are kept per type, so iteration order within the set is irrelevant.
			// Example: a first measure using ListString and a second using ListString and ListLong
			// end with ListString slots 0 and 1, ListLong slot 0 for the second measure, and
			// totals of ListString 2 and ListLong 1.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d); 
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private TOP_UA_BYTESMeasure(FunctionGetInterface cf,FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	private TOP_UA_BYTESMeasure(FunctionGetInterface cf,FunctionGetInterface rf, String source)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	

	@Override
	public Function getCombinerFunction()
	{
		return this.combinerFunction;		
	}

	@Override
	public Function getReducerFunction()
	{
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return this.nameIdSource;
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Loading the enum runs the static block first, so the totals used here are complete; a fresh
	 * MeasureSet is made per call.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * The accessors assume this measure declared the relevant type; for a type it lacks, the map
	 * lookup returns null rather than a slot number.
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
	 * Overwrites this measure's slot in place, so the set must follow the newMeasureSet layout;
	 * the long value is boxed before storing.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data) ;
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data) ;
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}


}
