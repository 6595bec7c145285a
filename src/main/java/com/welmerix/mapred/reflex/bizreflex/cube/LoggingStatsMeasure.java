/*
 * Defines each measure of a cube as an enum constant holding a combiner function and a reducer
 * function, and maps each measure onto typed slots of a MeasureSet. When the class loads, the
 * static block walks the constants in declaration order. For each data type a measure's functions
 * use, it gives the measure one slot index and counts the slots of that type overall.
 * newMeasureSet sizes a fresh MeasureSet from those counts, and the typed getters and setters read
 * or write the measure's own slot in it.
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

public enum LoggingStatsMeasure implements MeasureInterface {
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
	 * Both constants use this constructor, so nameIdSource stays null for them; each function is
	 * resolved once here, while the enum constants are being built.
	 */
	LoggingStatsMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	LoggingStatsMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Total slots of each DataType a MeasureSet needs across all measures; every type starts at
	 * zero and the counts are settled once the static block ends.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, this gives each measure its slot index within each DataType's list; a type
	 * the measure's functions don't use has no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(LoggingStatsMeasure m: values()) {
			// Merging the combiner and reducer type lists in a set means a type both functions
			// share, as with two SUM_LONG functions, claims one slot for this measure rather than
			// two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type keeps its own counter, so the set's iteration order does not change the
			// indices; if SUM_LONG's type list were just ListLong, TTS_B would get ListLong index
			// 0, TTS_R index 1, and ListLong's count would end at 2.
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
	 * Collection.init receives the per-type counts, so a set made here has a place for every
	 * measure; adding or reordering constants shifts the indices, so sets built under different
	 * layouts won't line up.
	 */
	public static MeasureSet newMeasureSet() {
	  MeasureSet m = new MeasureSet();
	  Collection.init(m, typeLengthMap);
	  return m;
	}

	
	
	/**
	 * Finds this measure's ListLong index and reads that slot; if the measure's functions declare
	 * no ListLong type, the index lookup gives null and there is no slot to read. Each getter
	 * below follows the same pattern for its own type.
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
	 * Expects a set from newMeasureSet, whose layout comes from the same typeLengthMap the index
	 * was drawn from.
	 */
	public void setLong(MeasureSet c, long d){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}
	
	/**
	 * Boxed overload of the setter above; the value is stored as given.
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
