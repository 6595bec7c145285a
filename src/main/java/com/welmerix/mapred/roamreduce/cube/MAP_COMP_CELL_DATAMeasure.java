/*
 * Describes the measures of the MAP_COMP_CELL_DATA cube, each an enum constant holding a combiner
 * and a reducer Function. During class loading the static block takes the union of the DataTypes
 * both functions report, hands the measure one slot per such type, and keeps running slot totals
 * per type. newMeasureSet uses those totals to size an empty MeasureSet; the typed getters and
 * setters then find this measure's slot through its ordinal and read or write that list element.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum MAP_COMP_CELL_DATAMeasure implements MeasureInterface {

	CELL_ID(FunctionName.NOP, FunctionName.NOP),

	COUNTY(FunctionName.NOP, FunctionName.NOP),

	TONNAGE(FunctionName.NOP, FunctionName.NOP);


	/**
	 * Obtained from the FunctionName arguments; all three constants here pass NOP as both combiner
	 * and reducer.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Acts as a running counter per DataType during loading, then keeps the totals used by
	 * newMeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * One type-to-slot map per measure, looked up by ordinal; types unused by a measure are absent
	 * from its map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap =  new HashMap<Integer, EnumMap<DataType, Integer>>();

		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Declaration order decides slot numbers: a measure's slot for a type is the count of
		// earlier measures that use the same type.
		for (MAP_COMP_CELL_DATAMeasure m : MAP_COMP_CELL_DATAMeasure.values()) {
			//Precalculate sub measures datatypes used by measures for their reduce and combine functions and their index.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList()); 
			// Merging into one set gives a type that appears in both function lists a single slot
			// shared by combiner and reducer. The set's iteration order cannot change any index,
			// since each type is counted separately.
			typeSet.addAll( m.getReducerFunction().getTypeList());

			// Example: if only COUNTY and TONNAGE used ListDouble, COUNTY would get slot 0,
			// TONNAGE slot 1, and the ListDouble total would be 2.
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	/**
	 * The static block reads combinerFunction and reducerFunction, so both must be set here before
	 * it runs, which enum initialization order ensures.
	 */
	MAP_COMP_CELL_DATAMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	MAP_COMP_CELL_DATAMeasure(FunctionGetInterface cf, FunctionGetInterface rf,String source) {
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
		return this.nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Gives null when this measure's functions do not use the requested type.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Sizes the set from typeLengthMap only; no cube id is written to it, unlike the dimension
	 * sets.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Every typed accessor requires that this measure's functions use the matching type; if not,
	 * the null index throws NullPointerException when unboxed for the list call.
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

	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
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
