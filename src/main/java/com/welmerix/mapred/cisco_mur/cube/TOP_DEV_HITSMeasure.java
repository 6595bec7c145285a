/*
 * Declares the measures of the TOP_DEV_HITS cube and maps each measure to slots in the typed lists
 * of a MeasureSet; each measure pairs a combiner function with a reducer function. The static
 * block gathers the DataTypes used by each measure's two functions and gives each type one slot
 * per measure, in declaration order. It also totals the slots per type, and newMeasureSet sizes a
 * new set from those totals. The getters and setters reach a measure's value through the index map
 * stored under its ordinal. No constants are declared, so the loop visits nothing, every total
 * stays 0 and the index map stays empty.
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

public enum TOP_DEV_HITSMeasure implements MeasureInterface {
	/**
	 * Constants would go before this semicolon, each built from two FunctionGetInterface values
	 * and, optionally, a name source.
	 */
	;
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Resolves both functions once, when the constant is created, so the static block can read
	 * their type lists afterwards.
	 */
	private TOP_DEV_HITSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	private TOP_DEV_HITSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a DataType to this measure's index in the matching list of
	 * a MeasureSet.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap <DataType, Integer>>();
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for (TOP_DEV_HITSMeasure measure : TOP_DEV_HITSMeasure.values()){
			// The HashSet merges both type lists, so a type used by both the combiner and the
			// reducer takes one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(measure.getCombinerFunction().getTypeList());
			typeSet.addAll(measure.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
			// Example: a measure using ListLong and ListDouble, followed by one using only
			// ListLong, gets ListLong 0 and ListDouble 0, and the second gets ListLong 1. The
			// totals are then ListLong 2 and ListDouble 1.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(measure.ordinal(), indexMap);
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	public Integer getIndex(DataType d) {
		// Yields null for a type that neither of this measure's functions lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	/**
	 * Each accessor looks up its own type in this measure's map. If the functions don't list that
	 * type, the lookup gives null and unboxing it throws NullPointerException, so call only the
	 * accessors that match the measure's types.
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
	 * The primitive and boxed overloads write the same slot; the primitive value is boxed by
	 * List.set.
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
