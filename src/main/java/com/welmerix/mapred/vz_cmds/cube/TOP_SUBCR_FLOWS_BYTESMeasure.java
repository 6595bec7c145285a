/*
 * Describes three summed measures of a cube and lays them out inside a MeasureSet, whose per-type
 * lists hold the values of every measure side by side. Each constant resolves its combiner and
 * reducer Function from a FunctionName when the enum is created. The static block then walks the
 * constants in declaration order and gives each one a slot per data type its functions use.
 * newMeasureSet sizes a fresh set from the resulting per-type counts, and the typed get and set
 * methods read or write the slot owned by this constant.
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

public enum TOP_SUBCR_FLOWS_BYTESMeasure implements MeasureInterface {

FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
,
BYTES_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
,
COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
;
	 /**
	  * Resolved once per constant in the constructor; the static block reads their type lists, so
	  * layout depends on what these functions report.
	  */
	 Function combinerFunction;
	 Function reducerFunction;

	 /**
	  * Stays null for every constant here, because all three use the two-argument constructor.
	  */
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
 * Calls getFunction on each FunctionName at enum creation, before the static block runs and needs
 * the results.
 */
TOP_SUBCR_FLOWS_BYTESMeasure(final FunctionGetInterface cf, final FunctionGetInterface rf) {
	 this.combinerFunction = cf.getFunction();
	 this.reducerFunction = rf.getFunction();
}

TOP_SUBCR_FLOWS_BYTESMeasure(final FunctionGetInterface cf, final FunctionGetInterface rf, final String source) {
	 this.combinerFunction = cf.getFunction();
	 this.reducerFunction = rf.getFunction();
	 this.nameIdSource = source;
}

 /**
  * typeLengthMap counts how many slots each data type needs across all measures; measureIndexMap
  * maps a constant's ordinal to its slot index for each type it uses.
  */
 static EnumMap<DataType, Integer> typeLengthMap;
 static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

static {
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	// Starts every type at zero, so a type no measure uses still has an entry when passed to
	// Collection.init.
	for(DataType d : DataType.values()) {
		typeLengthMap.put(d,0);
	}

	// If each SUM_LONG function reports the same types, FLOW_COUNT, BYTES_COUNT and COUNT get
	// index 0, 1 and 2 for each of them and every used count ends at 3.
	for(TOP_SUBCR_FLOWS_BYTESMeasure m : TOP_SUBCR_FLOWS_BYTESMeasure.values()) {
		// The set merges combiner and reducer types so a type listed by both still gets one slot.
		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());			

		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : typeSet) {

			// The current count is this measure's index, then the count grows by one for the next
			// measure.
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d,i+1);

			indexMap.put(d, i);
		}
		// Keyed by ordinal, so reordering constants moves every slot and changes the layout of any
		// set built earlier.
		measureIndexMap.put(m.ordinal(), indexMap);
	}
}

public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	return measureIndexMap.get(this.ordinal());
}


/**
 * Returns null for a type this measure's functions do not list.
 */
public Integer getIndex(DataType d) {
	return measureIndexMap.get(this.ordinal()).get(d);
}

/**
 * Every set is sized from the same static map, so all sets share one layout.
 */
public static MeasureSet newMeasureSet() {
	MeasureSet m = new MeasureSet();
	Collection.init(m,typeLengthMap);		
	return m;
}

/**
 * Needs ListLong among this measure's function types; otherwise the index lookup is null and
 * unboxing it throws NullPointerException.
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
 * Writes into the slot found the same way as getLong, so the set must come from newMeasureSet for
 * that slot to exist.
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
