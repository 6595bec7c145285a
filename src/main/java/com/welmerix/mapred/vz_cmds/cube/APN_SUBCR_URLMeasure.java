/*
 * Defines the six measures of the APN_SUBCR_URL cube, each pairing a combiner Function and a
 * reducer Function resolved from FunctionName entries at construction. On class load, a static
 * block takes the union of the data types both functions declare. It gives each measure one slot
 * per type in a MeasureSet's per-type lists and records those positions by ordinal. newMeasureSet
 * builds an empty set from the resulting per-type counts, and the typed get and set methods find
 * this measure's slot for the requested type before reading or writing it.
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

public enum APN_SUBCR_URLMeasure implements MeasureInterface {

DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER);


/**
 * These are resolved once per constant as the enum is created, before the static block reads their
 * type lists.
 */
Function combinerFunction;
Function reducerFunction;
String nameIdSource;

private APN_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
{
	combinerFunction = cf.getFunction();
	reducerFunction = rf.getFunction();
}

private APN_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf,String source)
{
	combinerFunction = cf.getFunction();
	reducerFunction = rf.getFunction();
	nameIdSource = source;
}

public Function getCombinerFunction()
{
	return combinerFunction;
}

public Function getReducerFunction()
{
	return reducerFunction;
}


/**
 * No constant here uses the three-argument constructor, so this returns null for every measure.
 */
public String getNameIdSource() {
	return nameIdSource;
}

/**
 * Holds the number of slots allocated per DataType across all measures. Every type is seeded with
 * 0, so the map handed to Collection.init has an entry for each type.
 */
static EnumMap<DataType, Integer> typeLengthMap;
/**
 * Keyed by ordinal; each value maps a type to this measure's slot within that type's list.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

static 
{
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	for (DataType d : DataType.values()) {
		typeLengthMap.put(d, 0);
	}
	for(APN_SUBCR_URLMeasure m : values())
	{
		// The set drops a type listed by both functions, so a measure whose combiner and reducer
		// share a type gets a single slot for it, not two.
		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());
		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		// Each type occurs once per measure and has its own counter, so the set's iteration order
		// does not change the indices. For example, if the first two measures each use only
		// ListLong, they get ListLong slots 0 and 1 and the ListLong count becomes 2.
		for(DataType d : typeSet)
		{
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i+1);
			indexMap.put(d, i);
		}
		measureIndexMap.put(m.ordinal(), indexMap);
	}
}

@Override
public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	return measureIndexMap.get(this.ordinal());
}

@Override
public Integer getIndex(DataType d)
{
	return measureIndexMap.get(this.ordinal()).get(d);
}

public static MeasureSet newMeasureSet() {
	MeasureSet m = new MeasureSet();
	Collection.init(m, typeLengthMap);
	return m;
}

//get method for all attribute Types
public Long getLong(MeasureSet c) {
	// Each getter and setter looks up this measure's slot for one type. That type must be one its
	// functions list, since other types have no entry in the index map.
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


//set method for all attributeTypes

public void setLong(MeasureSet c, long data) {
	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong) , data);
}

public void setLong(MeasureSet c, Long data) {
	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong) , data);
}

public void setListLong(MeasureSet c, ArrayList<Long> data) {
	c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong) , data);
}


public void setDouble(MeasureSet c, Double data) {
	c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble) , data);
}

public void setListDouble(MeasureSet c, ArrayList<Double> data) {
	c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble) , data);
}

public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
	c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer) , data);
}

public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer) , data);
}

public void setString(MeasureSet c, String data) {
	c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString) , data);
}

public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
	c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer) , data);
}

public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer) , data);
}

}
