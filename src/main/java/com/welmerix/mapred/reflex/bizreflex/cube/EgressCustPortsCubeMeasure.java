/*
 * Defines the measures of the EgressCustPortsCube, each pairing a combiner function with a reducer
 * function, and lays out where each measure's values live inside a MeasureSet. A static block
 * collects the data types both functions of a measure use, gives the measure one slot per such
 * type and counts slots per type. newMeasureSet passes those counts to Collection.init. The typed
 * getters and setters look up this measure's slot for the requested type by ordinal, then read or
 * write that position in the set's list for that type.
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
 * This enum contains a list of all measure in a cube 
 */
public enum EgressCustPortsCubeMeasure implements MeasureInterface {
	/**
	 * Both constants use the two-argument constructor, so nameIdSource stays null.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);

	/**
	 * Each Function is fetched once from the given FunctionName when the constant is built and is
	 * then reused by every caller.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	EgressCustPortsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	EgressCustPortsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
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
	 * Total slots per data type across all measures, filled by the static block and passed to
	 * every new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by measure ordinal; each value holds entries only for the data types that measure's
	 * two functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	// Give each measure a slot index per data type used by its combiner and reducer
	static { 
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(EgressCustPortsCubeMeasure m : EgressCustPortsCubeMeasure.values()) {
			// Merging both type lists into a set gives a shared type one slot, e.g. if the
			// combiner lists ListLong and the reducer lists ListLong and ListDouble, the measure
			// gets one ListLong slot and one ListDouble slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order has no effect on the layout: each type gets one index per measure, and
			// a type's indices still rise in ordinal order across measures.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Ordinals follow declaration order, so reordering constants changes which slot each
			// measure owns.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Returns the stored map itself, not a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null for a type that neither of this measure's functions lists.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Each call builds a fresh set from the same shared counts.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Every typed getter resolves this measure's index for one data type, which exists only if one
	 * of the measure's functions lists that type.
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

	
	/**
	 * PCSA and CIS buffers are kept in separate lists, each with its own slot numbering.
	 */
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
	 * Setters use the same index lookup as the getters and write into the list for their type.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data); 
	}

	/**
	 * The boxed overload writes the same slot as the primitive one.
	 */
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
