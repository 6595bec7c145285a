/*
 * Defines the measures of the entity cube as enum constants, at present a single TTS_B entry whose
 * combiner and reducer are both SUM_LONG. The static block merges the data types the two functions
 * list and gives the measure one slot per type, counting the slots each type needs. newMeasureSet
 * sizes a MeasureSet from those counts. The typed getters and setters index into that set through
 * the measure's slot map, so they only work on sets built by this enum's newMeasureSet.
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

public  enum searchEgressEntityCubeMeasure implements MeasureInterface 
{

			TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG);


	
	/**
	 * Set from the FunctionGetInterface arguments in the constructor; the static block reads the
	 * type lists of both functions.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Starts every data type at zero, so types that TTS_B's functions do not list get zero-length
	 * lists in new sets.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; adding constants after TTS_B gives them later slots and leaves TTS_B's
	 * slots unchanged.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	// Assigns each measure a slot per data type used by its combiner and reducer functions.
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (searchEgressEntityCubeMeasure m : values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(
					m.getCombinerFunction().getTypeList());
			typeSet.addAll(m
					.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			for (DataType d : typeSet) {
				// With only TTS_B declared, every type its functions list gets index 0 and a
				// length of 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	private searchEgressEntityCubeMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private searchEgressEntityCubeMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	@Override
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Yields null for a type absent from TTS_B's functions.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Calling this static method initializes the enum first, so typeLengthMap is filled before the
	 * set is sized.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
			return c.lLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong));
		
	}

	/**
	 * The remaining accessors follow the same pattern, each pairing one field of the set with one
	 * DataType key such as llLong with ListListLong.
	 */
	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		
			return c.llLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong));
		
	}
	
	@Override
	public Double getDouble(MeasureSet c) {
		
			return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble));
		
	}
	
	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		
			return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble));
		
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		
			return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer));
		
	}
	
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		
			return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer));
		
	}
	
	public String getString(MeasureSet c) {
			return c.lString.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString));
		}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c){
		
			return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer));
		
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		
			return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer));
		
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		
			c.lLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong), data);
		
	}

	/**
	 * Boxed overload that writes the Long as given to the same ListLong slot.
	 */
	public void setLong(MeasureSet c, Long data) {
	
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
					data);

	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		
			c.llLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong), data);
		
	}
	
	@Override
	public void setDouble(MeasureSet c, Double data) {
		
			c.lDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble), data);
		
	}
	
	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		
			c.llDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble), data);
		
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		
			c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer), data);
		
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		
			c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
		
	}
	
	@Override
	public void setString(MeasureSet c, String data){
			c.lString.set(measureIndexMap.get(this.ordinal()).get(
			DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		
			c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer), data);
		
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		
			c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer), data);
		
	}

}
