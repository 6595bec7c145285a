/*
 * Declares FLOW_COUNT, the single measure of the TOP_SUBCR_BYTES cube, and maps it to slots in a
 * shared MeasureSet. Each constant holds a combiner and a reducer Function taken from
 * FunctionGetInterface values, both FunctionName.NOP here. The static block runs once, after the
 * constant exists. It merges the two functions' type lists, gives each type the next free slot,
 * and records the totals in typeLengthMap and the slots for each measure in measureIndexMap, keyed
 * by ordinal. newMeasureSet starts a fresh set from the totals, and each accessor indexes the
 * matching typed list at this measure's slot.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum TOP_SUBCR_BYTESMeasure implements MeasureInterface {
	/**
	 * With one constant at ordinal 0, each type in the merged list of the two functions gets slot
	 * 0 and a total of 1; every other type keeps a total of 0 and has no slot.
	 */
	FLOW_COUNT( FunctionName.NOP, FunctionName.NOP);

	/**
	 * Its type list, merged with the reducer's, decides which typed slots this measure owns.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Set only by the three-argument constructor, so it is null for FLOW_COUNT.
	 */
	String nameIdSource;

	/**
	 * Slot totals per DataType across all constants; newMeasureSet passes them to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal(), so reordering constants changes which map each one reads.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {

		// Seeds every type with 0 so the unboxing read below never sees null.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(TOP_SUBCR_BYTESMeasure m : TOP_SUBCR_BYTESMeasure.values()) {
			// Copying into a new HashSet merges duplicate types and leaves the functions' own
			// lists unchanged when the reducer's types are added.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// Takes the current total as this measure's slot, then raises it, so the next
				// measure using the same type gets the following slot.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}

			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Resolves both functions at construction, before the static block reads their type lists.
	 */
	private TOP_SUBCR_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private TOP_SUBCR_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Returns null for a type that neither function lists.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * The accessors' slot indices run from 0 to one less than the totals passed here, so they
	 * expect a set built by this method.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter reads the typed list that matches its method at this measure's slot; the slot is
	 * null for a type the measure's functions do not list.
	 */
	public Long getLong(MeasureSet c){
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Both setLong overloads write the same slot; the primitive value is boxed at the call.
	 */
	public void setLong(MeasureSet c, long data){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}

	public void setLong(MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c, Double data){
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	/**
	 * Like every setter here, it replaces the element at the slot instead of appending, so the
	 * list must already reach that index.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);
	}

}
