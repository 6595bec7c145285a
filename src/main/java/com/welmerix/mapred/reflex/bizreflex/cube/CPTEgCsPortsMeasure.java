/*
 * Describes the one measure of a cube, CPT_TTS_B, by the functions that combine and reduce it, and
 * gives each measure slots in a MeasureSet's typed lists. A static block takes the union of the
 * data types the combiner and reducer functions report. It then numbers each type per measure in
 * declaration order and keys the result by ordinal. newMeasureSet builds a set from the resulting
 * per-type counts. The typed getters and setters reach a measure's value by looking up its slot
 * for the matching type.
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
* The <code>CPTEgCsPortsMeasure</code> ENUM is for measures of cube <code>CPTEgCsPorts</code>.
* 
*/
public enum CPTEgCsPortsMeasure implements MeasureInterface {
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER)
	;

	/**
	 * Resolved once at construction from the FunctionGetInterface argument; the static block reads
	 * their type lists.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;


	/**
	 * Both arguments are resolved with getFunction; CPT_TTS_B passes CONCURRENT_FUNC_REDUCER for
	 * both roles.
	 */
	CPTEgCsPortsMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	CPTEgCsPortsMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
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
	 * Per-type slot total over all measures; it starts at 0 for every type so the static block can
	 * read and increment any type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, each entry maps a data type to that measure's index in the type's list;
	 * types its functions never list are absent.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, Integer.valueOf(0));
		}

		for(CPTEgCsPortsMeasure m : CPTEgCsPortsMeasure.values()) {

			// The HashSet merges the two type lists, so a type both functions use gets one slot,
			// not two.
			HashSet<DataType> typeSet = new HashSet<DataType>( m.getCombinerFunction().getTypeList());
			typeSet.addAll( m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order does not affect the result because each type has its own counter. With
			// a single measure, every type in the union gets index 0 and a count of 1.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Returns the shared map itself, so a caller's changes alter the lookup for every later
	 * access.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return this.measureIndexMap.get(this.ordinal()).get(d);
	}


	/**
	 * Uses the counts from the static block, which has always finished before a static method of
	 * the enum runs.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, CPTEgCsPortsMeasure.typeLengthMap);
		return m;
	}



	/**
	 * Each getter picks the list for its type and reads at this measure's slot; the index is null
	 * when the measure's functions list no such type.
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
	/**
	 * PCSA and CIS byte buffers live in separate lists with separate slot numbering, so a measure
	 * can hold one kind without the other.
	 */
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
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
	 * Setters mirror the getters: they use the same slot lookup and write into the list for that
	 * type.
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
	 * Like every accessor here, this one depends on the combiner or reducer listing
	 * ListListCISByteBuffer for this measure.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(this.measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
