/*
 * Maps each measure constant to slot positions inside a MeasureSet, which keeps its values in one
 * list per DataType. The static block walks the constants in ordinal order. For each one it
 * gathers the types used by its combiner and reducer functions, hands out the next free slot of
 * each type, and stores the resulting slot map under the constant's ordinal. newMeasureSet passes
 * the final per-type counts to Collection.init, and each getter and setter resolves this measure's
 * slot for its one type before touching the matching list. No constants are declared here, so
 * every count stays 0 and measureIndexMap stays empty.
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

public enum TOP_SP_FLOWSMeasure implements MeasureInterface{

/**
 * The bare semicolon ends an empty constant list; Java requires it before the fields and
 * constructors that follow in an enum body.
 */
;
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Per-DataType slot totals across all measures. Every type is seeded with 0 so the counting
	 * loop can read and increment without null checks.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each value maps a DataType to this measure's position in that type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Worked example: if a first measure's functions list ListLong and ListDouble, it gets
		// ListLong→0 and ListDouble→0. A second measure listing ListLong then gets ListLong→1,
		// leaving totals of ListLong=2 and ListDouble=1.
		for (TOP_SP_FLOWSMeasure m : TOP_SP_FLOWSMeasure.values()) {
			// Union of the combiner and reducer type lists. Duplicates collapse, so a type that
			// both functions use gets one shared slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so HashSet iteration order does not change the
			// indices handed out.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Runs while the constants are being created, before the static maps above are assigned, so it
	 * must not read typeLengthMap or measureIndexMap.
	 */
	private TOP_SP_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	/**
	 * With the two-argument constructor nameIdSource stays null, and getNameIdSource returns that
	 * null.
	 */
	private TOP_SP_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		// Returns the stored map itself, so a caller's changes alter every later lookup for this
		// measure.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		// Yields null for a type that neither function lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Each call builds a new set from the shared counts, so every set gets the same per-type
	 * layout.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * The lookup takes two steps: the ordinal selects this measure's map, then DataType.ListLong
	 * selects the position in c.lLong. The other accessors repeat this with their own type and
	 * list.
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
