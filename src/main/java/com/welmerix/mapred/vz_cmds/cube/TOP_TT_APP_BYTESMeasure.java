/*
 * Would describe a cube's measures and their MeasureSet layout in the same way as the other
 * measure enums, but declares no constants. With no constants, the static block leaves every
 * per-type count at zero and the ordinal index map empty, so newMeasureSet sizes a set from
 * all-zero lengths. The constructors and per-constant accessors only come into play once constants
 * are added before the semicolon.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum TOP_TT_APP_BYTESMeasure implements MeasureInterface {

/**
 * No constants are declared, so values() is empty.
 */
;
	 /**
	  * Set by the constructors from FunctionName values and read by the static block to derive the
	  * layout.
	  */
	 Function combinerFunction;
	 Function reducerFunction;

	 String nameIdSource;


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
 * Resolves both functions when a constant is created, ahead of the static block that reads their
 * type lists.
 */
TOP_TT_APP_BYTESMeasure(final FunctionGetInterface cf, final FunctionGetInterface rf) {
	 this.combinerFunction = cf.getFunction();
	 this.reducerFunction = rf.getFunction();
}

TOP_TT_APP_BYTESMeasure(final FunctionGetInterface cf, final FunctionGetInterface rf, final String source) {
	 this.combinerFunction = cf.getFunction();
	 this.reducerFunction = rf.getFunction();
	 this.nameIdSource = source;
}

 /**
  * Per-type slot counts and per-ordinal index maps, built together in the static block.
  */
 static EnumMap<DataType, Integer> typeLengthMap;
 static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

static {
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	// Gives every type an entry of zero so the map handed to Collection.init covers all types.
	for(DataType d : DataType.values()) {
		typeLengthMap.put(d,0);
	}

	// Runs zero times here; with constants it would give each one slot per distinct type in its
	// combiner and reducer lists, numbered in declaration order.
	for(TOP_TT_APP_BYTESMeasure m : TOP_TT_APP_BYTESMeasure.values()) {
		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());			

		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : typeSet) {

			int i = typeLengthMap.get(d);
			typeLengthMap.put(d,i+1);

			indexMap.put(d, i);
		}
		// Keyed by ordinal, so adding or reordering constants changes which slot each one owns.
		measureIndexMap.put(m.ordinal(), indexMap);
	}
}

public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	return measureIndexMap.get(this.ordinal());
}


/**
 * Returns null for a type the measure does not use.
 */
public Integer getIndex(DataType d) {
	return measureIndexMap.get(this.ordinal()).get(d);
}

/**
 * Passes the shared counts, all zero while no constants exist, to Collection.init.
 */
public static MeasureSet newMeasureSet() {
	MeasureSet m = new MeasureSet();
	Collection.init(m,typeLengthMap);		
	return m;
}

/**
 * Each typed getter reads the list for its type at this constant's index; a type absent from the
 * map gives a null index that cannot be unboxed.
 */
public Long getLong(MeasureSet c) {
	return c.lLong.get( measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
}

public ArrayList<Long> getListLong(MeasureSet c) {
	return c.llLong.get( measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
}

public Double getDouble(MeasureSet c) {
	return c.lDouble.get( measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
}

public ArrayList<Double> getListDouble(MeasureSet c) {
	return c.llDouble.get( measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
}

public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
	return c.lpcsaByteBuffer.get( measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
}

public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
	return c.llpcsaByteBuffer.get( measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
}

public String getString(MeasureSet c) {
	return c.lString.get( measureIndexMap.get(this.ordinal()).get(DataType.ListString));
}

public ByteBuffer getCISByteBuffer(MeasureSet c) {
	return c.lcisByteBuffer.get( measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
}

public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
	return c.llcisByteBuffer.get( measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
}

/**
 * Setters replace the value at the same slot the matching getter reads.
 */
public void setLong(MeasureSet c, long data) {
	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
}

public void setLong(MeasureSet c, Long data) {
	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
}

public void setListLong(MeasureSet c, ArrayList<Long> data) {
	c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
}

public void setDouble(MeasureSet c, Double data) {
	c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
}

public void setListDouble(MeasureSet c, ArrayList<Double> data) {
	c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
}

public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
	c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
}

public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
}

public void setString(MeasureSet c, String data) {
	c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
}

public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
	c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
}

public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
}

}
