/*
 * Maps each measure constant to slot positions inside a MeasureSet, which keeps its values in one
 * list per DataType. The single constant FLOW_COUNT takes its combiner and reducer functions from
 * FunctionName.NOP. The static block gathers the types those two functions list, hands out the
 * next free slot of each type, and stores the slot map under the constant's ordinal. newMeasureSet
 * passes the per-type totals to Collection.init, and each getter and setter resolves FLOW_COUNT's
 * slot for its one type before touching the matching list in the given set.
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

public enum TOP_SUBCR_BYTESMeasure implements MeasureInterface{

	/**
	 * The only constant. The constructor calls getFunction() on FunctionName.NOP for both roles,
	 * so the combiner and reducer type lists come from the same source.
	 */
	FLOW_COUNT(FunctionName.NOP, FunctionName.NOP);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Per-DataType slot totals across all measures, seeded with 0 so the counting loop can
	 * increment without null checks.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; FLOW_COUNT's map is stored under 0.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// With FLOW_COUNT as the only constant, each type in its set gets index 0 and its total
		// becomes 1. Types its functions do not list keep a total of 0.
		for (TOP_SUBCR_BYTESMeasure m : TOP_SUBCR_BYTESMeasure.values()) {
			// Union of the combiner and reducer type lists. Because both come from NOP, any type
			// listed by both collapses to one shared slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so HashSet iteration order does not affect the
			// indices.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Adding a constant after FLOW_COUNT would give it the next slot of each shared type
			// without moving FLOW_COUNT's indices.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Runs while the constant is being created, before the static maps above are assigned, so it
	 * must not read them.
	 */
	private TOP_SUBCR_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	/**
	 * Unused by FLOW_COUNT, so its nameIdSource stays null.
	 */
	private TOP_SUBCR_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	@Override
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	 
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, so a caller's changes affect later lookups.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		// Null for any type the NOP functions do not list.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Each call builds a new set from the shared totals, giving every set the same per-type
	 * layout.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * The ordinal selects this measure's map, then DataType.ListLong selects the position in
	 * c.lLong. Every accessor below repeats the pattern with its own type and list.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(com.welmerix.mapred.common.collection.MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(com.welmerix.mapred.common.collection.MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(com.welmerix.mapred.common.collection.MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(com.welmerix.mapred.common.collection.MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(com.welmerix.mapred.common.collection.MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(com.welmerix.mapred.common.collection.MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(com.welmerix.mapred.common.collection.MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * The long is boxed on the call to set. Both setLong overloads write the same slot.
	 */
	public void setLong(com.welmerix.mapred.common.collection.MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(com.welmerix.mapred.common.collection.MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(com.welmerix.mapred.common.collection.MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(com.welmerix.mapred.common.collection.MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(com.welmerix.mapred.common.collection.MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(com.welmerix.mapred.common.collection.MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(com.welmerix.mapred.common.collection.MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(com.welmerix.mapred.common.collection.MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(com.welmerix.mapred.common.collection.MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**
	 * Writes only the position resolved for this measure in the CIS list.
	 */
	public void setListCISByteBuffer(com.welmerix.mapred.common.collection.MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
