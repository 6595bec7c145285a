/*
 * Defines two cube measures, each pairing a combiner and a reducer function, and maps both onto
 * slots of one shared MeasureSet. A static pass over the constants gives each measure an index
 * within every data-type list its functions use, and counts how many slots each type needs.
 * newMeasureSet hands those counts to Collection.init. The typed getters and setters look up the
 * calling measure's index by ordinal and read or write that position of the matching MeasureSet
 * list, so one MeasureSet holds the values of both measures side by side.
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

public enum SRCAS_ALL_V6Measure
                                implements
                                MeasureInterface {

        
       TTS_BH_SRCPREFIX(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
CPT_TTS_BH_SRCPREFIX(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),;

        Function combinerFunction;
Function reducerFunction;
/**
 * Both constants use the two-argument constructor, so nameIdSource stays null for each of them and
 * getNameIdSource returns null.
 */
String nameIdSource;

/**
 * Per data type, counts how many measures of this enum use that type. It starts at 0 for every
 * type and ends as the per-type list lengths passed to Collection.init.
 */
static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
/**
 * Keyed by ordinal, so reordering or inserting constants shifts which slots each measure reads and
 * writes.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
static {
	for(DataType d : DataType.values()) typeLengthMap.put(d,0);
	for(SRCAS_ALL_V6Measure m : values()) {
		// A type listed by both combiner and reducer is collapsed by the set, so it claims one
		// slot rather than two. The set's iteration order does not change the result, because each
		// type keeps its own counter.
		HashSet<DataType> typeSet = new HashSet(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());
		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : typeSet) {
			// The current count is the next free slot. Since constants are visited in ordinal
			// order, TTS_BH_SRCPREFIX takes 0 for each of its types. CPT_TTS_BH_SRCPREFIX takes 1
			// for types shared with it and 0 for types only its own functions list.
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d,i+1);
			indexMap.put(d, i);
		}
		measureIndexMap.put(m.ordinal(), indexMap);
	}
}

/**
 * Both functions are resolved while the constants are constructed, which happens before the static
 * block reads their type lists.
 */
private SRCAS_ALL_V6Measure(FunctionGetInterface cf,FunctionGetInterface rf) {

combinerFunction=cf.getFunction();reducerFunction=rf.getFunction();

}

private SRCAS_ALL_V6Measure(FunctionGetInterface cf,FunctionGetInterface rf,String source) {

combinerFunction=cf.getFunction();reducerFunction=rf.getFunction();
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

public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return measureIndexMap.get(this.ordinal());
}

/**
 * Returns null for a type that neither of this measure's functions lists, since no index was
 * stored for it.
 */
public Integer getIndex(DataType d) {
   return measureIndexMap.get(this.ordinal()).get(d);
}

/**
 * Builds a new set on each call. The indices used by the accessors below are positions counted in
 * the same typeLengthMap passed here.
 */
public static MeasureSet newMeasureSet() {
	MeasureSet m = new MeasureSet();
	Collection.init(m, typeLengthMap);
	return m;
}

/**
 * Reads this measure's own slot in the long list. The position is the index assigned for ListLong
 * in the static pass, not the ordinal itself.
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
 * The primitive is boxed and written to the same slot that the Long overload and getLong use.
 */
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
