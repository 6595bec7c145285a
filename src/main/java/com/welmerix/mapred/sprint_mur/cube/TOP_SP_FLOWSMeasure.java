/*
 * Defines the measure layout of the TOP_SP_FLOWS cube but declares no constants. As a result the
 * static block sees an empty values(), leaves every per-type count at zero and measureIndexMap
 * empty, and newMeasureSet hands Collection.init all-zero counts. For any measure, the combiner
 * and reducer functions given to its constructor decide which data types it occupies, and the
 * static block gives each such type a slot. The typed getters and setters find that slot through
 * the measure's ordinal before touching the matching list in a MeasureSet.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum TOP_SP_FLOWSMeasure implements MeasureInterface {		
/**
 * The constant list is empty; a constant added here takes a combiner getter and a reducer getter,
 * and its ordinal becomes its key in measureIndexMap.
 */
;

/**
 * Resolved once per constant at construction, by calling getFunction on the getters passed in.
 */
Function combinerFunction;
Function reducerFunction;
String nameIdSource;
TOP_SP_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
	this.combinerFunction = cf.getFunction();
	this.reducerFunction = rf.getFunction();
}

TOP_SP_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
	this.combinerFunction = cf.getFunction();
	this.reducerFunction = rf.getFunction();
	this.nameIdSource = source;
}

public Function getCombinerFunction(){
	return combinerFunction;
}

public Function getReducerFunction(){
	return reducerFunction;
}

public String getNameIdSource(){
	return nameIdSource;
}

/**
 * Slot count per data type, summed over all measures.
 */
static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
/**
 * Per measure, keyed by ordinal, maps each data type the measure uses to its slot within that
 * type's list.
 */
static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
static {
	for (DataType d : DataType.values()) {
		typeLengthMap.put(d, 0);
	}
	for (TOP_SP_FLOWSMeasure m : TOP_SP_FLOWSMeasure.values()) {
		// Union of both functions' type lists. The HashSet gives a type used by both functions
		// only one slot, and its iteration order does not matter because each type numbers its
		// slots independently.
		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
		typeSet.addAll(m.getReducerFunction().getTypeList());
		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		// Example: if a first measure used ListLong and a second used ListLong and ListDouble,
		// they would get ListLong slots 0 and 1 and ListDouble slot 0, leaving counts of
		// ListLong=2 and ListDouble=1.
		for (DataType d : typeSet) {
			int i = typeLengthMap.get(d);
			typeLengthMap.put(d, i + 1);
			indexMap.put(d, i);
		}
		measureIndexMap.put(m.ordinal(), indexMap);
	}
}

public EnumMap<DataType,Integer> getDataTypeIndexMap() {
	return measureIndexMap.get(this.ordinal());
}
/**
 * Returns null when neither of this measure's functions uses type d.
 */
public Integer getIndex(DataType d){
	return measureIndexMap.get(this.ordinal()).get(d);
}

public static MeasureSet newMeasureSet(){
	MeasureSet m = new MeasureSet();
	Collection.init(m, typeLengthMap);
	return m;
}

	public Long getLong(MeasureSet c) {
		// Each typed getter and setter resolves the slot in two steps, from ordinal to index map
		// and then from data type to slot, and uses it on that type's list in the set; a type the
		// measure lacks yields a null index.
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
	public void setLong(MeasureSet c, long data) {
		// Both setLong overloads write the same ListLong slot; one takes a primitive, the other a
		// boxed Long.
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
		 // The single and list CIS setters address separate lists, lcisByteBuffer and
		 // llcisByteBuffer, each with its own slot numbering.
		 c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
