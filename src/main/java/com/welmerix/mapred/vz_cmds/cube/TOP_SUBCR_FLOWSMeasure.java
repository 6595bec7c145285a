/*
 * Defines the single measure of the TOP_SUBCR_FLOWS cube, BYTES_COUNT, with the combiner and
 * reducer Functions it holds and its place inside a MeasureSet. When the enum loads, the static
 * block takes the union of the types both functions use. It gives the measure the next free slot
 * in the list of each such type, storing the slots by ordinal in measureIndexMap and the totals in
 * typeLengthMap. newMeasureSet passes the totals to Collection.init, and the typed getters and
 * setters read or write the measure's slot in the matching list of a MeasureSet.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

/**
 * Get Enum for a particular cube from all the measure sets.
 *         Definition of this Enum tells the location of an element in an Element of a list in each of its Element types.
 * 
 */
public enum TOP_SUBCR_FLOWSMeasure implements MeasureInterface{

	/**
	 * Both functions come from FunctionName.NOP through the two-argument constructor, so
	 * nameIdSource stays null for this measure.
	 */
	BYTES_COUNT(FunctionName.NOP,FunctionName.NOP);

	/**
	 * Resolved once per constant from the FunctionGetInterface passed in; its getTypeList, joined
	 * with the reducer's, decides which slots the measure gets.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Per-type slot totals across all measures, filled by the static block and used to set up each
	 * new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, holding one type-to-slot map per measure; a type neither function uses has
	 * no entry in that map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static 
	{
		typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>(); 
		for (DataType d : DataType.values() ) {
			typeLengthMap.put(d, 0);
		}
	
		// give each measure its slot in the list of every data type its combiner and reducer use
		for ( TOP_SUBCR_FLOWSMeasure m : TOP_SUBCR_FLOWSMeasure.values() ) 
		{
			// A set merges the two type lists, so a type used by both the combiner and the reducer
			// takes one slot, not two; if both use ListLong, for example, this measure gets
			// ListLong slot 0 and the total becomes 1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList()); 
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
			// The set's iteration order does not change the result, since every type has its own
			// counter.
			for ( DataType d : typeSet ) 
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(),indexMap);
		} 
	}
			
	/**
	 * Enum constants are built before the static block runs, so both functions are already set
	 * when their type lists are read there.
	 */
	TOP_SUBCR_FLOWSMeasure (	FunctionGetInterface cf,
							FunctionGetInterface rf) 
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	/**
	 * Same as above, and also records a name-id source.
	 */
	TOP_SUBCR_FLOWSMeasure (	FunctionGetInterface cf,
							FunctionGetInterface rf, String source) 
	{
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction()
	{
		return combinerFunction;
	}

	public Function getReducerFunction()
	{
		return reducerFunction;
	}
	
	public String getNameIdSource()
	{
		return nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the map the static block stored for this constant's ordinal.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Hands Collection.init the per-type slot totals so the set has a slot for every measure.
	 */
	public static MeasureSet newMeasureSet () {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter looks up this measure's slot for one data type and reads that position; if
	 * neither function uses that type, the lookup yields null, and unboxing it as the list index
	 * throws NullPointerException.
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
	 * The setters mirror the getters: the same slot lookup followed by a write at that position,
	 * with the same rule on unused types.
	 */
	public void setLong(MeasureSet c, long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * Boxed overload; writes the same slot as the primitive one.
	 */
	public void setLong(MeasureSet c, Long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data)
	{
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data)
	{
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
