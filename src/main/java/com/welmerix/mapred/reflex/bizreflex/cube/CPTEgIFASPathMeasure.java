/*
 * Describes the one measure of a cube, DOB_TTS_B, which uses SUM_LONG for both its combiner and
 * reducer, and assigns it slots in a MeasureSet's typed lists. A static block merges the data
 * types both functions report and numbers each type per measure in declaration order. It stores
 * the result by ordinal, alongside per-type totals. newMeasureSet builds a set from those totals.
 * Every typed getter or setter finds the measure's value by looking up its slot for the requested
 * type.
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

/**
* The <code>CPTEgIFASPathMeasure</code> ENUM is for measures of cube <code>CPTEgIFASPath</code>.
* 
*/
public enum CPTEgIFASPathMeasure implements MeasureInterface {
	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	;

	/**
	 * Function objects obtained from the FunctionName arguments at construction; their type lists
	 * decide which slots the measure gets.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;


	CPTEgIFASPathMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	/**
	 * Same as the two-argument form plus a name-id source; with the shorter form the source stays
	 * null.
	 */
	CPTEgIFASPathMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction(){
		return this.combinerFunction;
	}

	public Function getReducerFunction(){
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}


	/**
	 * Totals per data type over all measures, seeded with 0 so the loop below can read and
	 * increment any type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps ordinal to a type-to-index map; every get and set looks it up.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, Integer.valueOf(0));
		}

		for(CPTEgIFASPathMeasure m : CPTEgIFASPathMeasure.values()) {

			// Union of both functions' types; a type listed twice still takes one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>( m.getCombinerFunction().getTypeList());
			typeSet.addAll( m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The per-type counters make iteration order irrelevant. For the lone DOB_TTS_B, each
			// listed type gets index 0 and a total of 1.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Stored under the ordinal, so the constant order fixes the keys.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Hands back the live shared map, not a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Null for any type that neither function lists.
	 */
	public Integer getIndex(DataType d) {
		return this.measureIndexMap.get(this.ordinal()).get(d);
	}


	/**
	 * Only the per-type totals are passed to Collection.init; the static block has finished before
	 * any static method runs.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, CPTEgIFASPathMeasure.typeLengthMap);
		return m;
	}



	/**
	 * Getters share one pattern: take the list for the type and read at this measure's slot.
	 * Calling one for a type the measure lacks looks up a null index.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	/**
	 * String values use their own list and counter, independent of the numeric and buffer slots.
	 */
	public String getString(MeasureSet c) {
		return c.lString.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	/**
	 * Setters replace the value at the same slot the matching getter reads.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	/**
	 * As with every accessor here, the slot comes from measureIndexMap, so it exists only if a
	 * function lists ListListCISByteBuffer.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
