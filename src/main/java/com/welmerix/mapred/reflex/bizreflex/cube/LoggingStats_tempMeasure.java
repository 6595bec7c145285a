/*
 * Declares the measures of a cube as enum constants, each pairing a combiner function with a
 * reducer function, and lays them out in the typed lists of a MeasureSet. At class load a static
 * block goes through the constants in declaration order. It gives each measure one index per data
 * type its functions need and keeps a running count of slots per type. newMeasureSet uses those
 * counts to build a set, and the per-type getters and setters reach into it at the measure's own
 * index.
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

public enum LoggingStats_tempMeasure implements MeasureInterface {
TTS_B
(FunctionName.SUM_LONG,
FunctionName.SUM_LONG)
,
TTS_R
(FunctionName.SUM_LONG,
FunctionName.SUM_LONG)
;
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Used by both constants, so nameIdSource is left null; getFunction is called once per
	 * function when each constant is built.
	 */
	LoggingStats_tempMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	LoggingStats_tempMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	
	/**
	 * How many slots of each DataType all measures together require; every type starts at zero and
	 * the counts are final after the static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its own index in each DataType's list; types the measure does
	 * not use are simply absent.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(LoggingStats_tempMeasure m: values()) {
			// A set removes the overlap between the two functions' type lists, so when combiner
			// and reducer are both SUM_LONG a shared type yields one slot for the measure, not
			// two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Counters are per type, so the set's order does not matter; if SUM_LONG listed only
			// ListLong, TTS_B would take ListLong index 0, TTS_R index 1, and the ListLong total
			// would become 2.
			for(DataType d :typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
	  return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * The counts handed to Collection.init cover every measure; since indices follow declaration
	 * order, changing the constants changes the layout of sets made here.
	 */
	public static MeasureSet newMeasureSet() {
	  MeasureSet m = new MeasureSet();
	  Collection.init(m, typeLengthMap);
	  return m;
	}

	
	
	/**
	 * Reads the slot at this measure's ListLong index; a measure whose functions list no ListLong
	 * type has no such index, and the lookup yields null. The getters after this one repeat the
	 * pattern for other types.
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
	 * The set should come from newMeasureSet, which builds its layout from the same counts that
	 * produced this index.
	 */
	public void setLong(MeasureSet c, long d){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}
	
	/**
	 * Same as the primitive overload, but takes a boxed Long.
	 */
	public void setLong(MeasureSet c, Long d){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> d){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), d);
	}
	
	public void setDouble(MeasureSet c, Double d){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), d);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> d){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), d);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer d){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), d);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> d){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), d);
	}
	
	public void setString(MeasureSet c, String d){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), d);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer d){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), d);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> d){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), d);
	}
}
