/*
 * Describes the nine per-subscriber-cell measures as enum constants. Each constant pairs a
 * combiner function with a reducer function and owns typed slots inside a shared MeasureSet. A
 * static block runs once, after all constants exist, and numbers those slots per DataType.
 * newMeasureSet sizes a fresh set from the resulting counts, and the typed getters and setters
 * reach a measure's value by looking up its slot index for the matching DataType. Every constant
 * here uses NOP for both phases.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum SUBCELLMeasure implements MeasureInterface{
    STARTTIMESTAMP( FunctionName.NOP,
            FunctionName.NOP),
    ENDTIMESTAMP( FunctionName.NOP,
            FunctionName.NOP),
    CELLTYPE( FunctionName.NOP,
            FunctionName.NOP),
    RNCID( FunctionName.NOP,
            FunctionName.NOP),
    IMEI( FunctionName.NOP,
            FunctionName.NOP),
    CELLID( FunctionName.NOP,
            FunctionName.NOP),
    APN( FunctionName.NOP,
            FunctionName.NOP),
    GGSN( FunctionName.NOP,
            FunctionName.NOP),
    SGSN( FunctionName.NOP,
            FunctionName.NOP),
    ;


	/**
	 * Resolved once per constant from the FunctionName passed in; the static block reads its type
	 * list to decide which slots the measure owns.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Only the three-argument constructor sets this, and no constant here uses it, so it stays
	 * null for all nine.
	 */
	String nameIdSource;
	/**
	 * Count of slots per DataType across all measures; after the static block it holds how many
	 * entries each typed list in a MeasureSet needs.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);;
	/**
	 * Keyed by ordinal; each value maps a DataType to the slot this measure occupies in that
	 * type's list.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();

	static {
		// Every type starts at zero so the unboxing get below never meets a missing key, and types
		// that no measure uses still carry an explicit count of 0.
		for(DataType d : DataType.values())
		    typeLengthMap.put(d, 0);
		for(SUBCELLMeasure m : values()) {
			// The union of combiner and reducer types, so a type that both phases need gets a
			// single slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
			for(DataType d : typeSet) {
				// Slots are handed out in ordinal order: if the first two measures each needed
				// ListLong, they would get indexes 0 and 1 and the count would end at 2. HashSet
				// iteration order only changes which type is visited first, not the numbers, since
				// each type has its own counter.
				int i = typeLengthMap.get(d);
	    		typeLengthMap.put(d, i+1);
	    		indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}


	/**
	 * Resolves both FunctionName values to Function objects when the constant is created, which
	 * happens before the static block reads them.
	 */
	SUBCELLMeasure( FunctionGetInterface cf,
			FunctionGetInterface rf) {
	    this.combinerFunction = cf.getFunction();
	    this.reducerFunction = rf.getFunction();
	}

	SUBCELLMeasure( FunctionGetInterface cf,
			FunctionGetInterface rf,
			String source) {
	    this.combinerFunction = cf.getFunction();
	    this.reducerFunction = rf.getFunction();
	    this.nameIdSource = source;
	}

	public Function getCombinerFunction () {
		return this.combinerFunction;
	}
	
	public Function getReducerFunction () {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when this measure registered no slot of type d, as EnumMap.get does for an
	 * absent key.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Passes typeLengthMap to Collection.init so the set is built from the same per-type counts
	 * that produced the slot indexes the accessors below use.
	 */
	public static MeasureSet newMeasureSet () {
	    MeasureSet m = new MeasureSet();
	    Collection.init(m, typeLengthMap);
	    return m;
	}

	/**
	 * Each accessor looks up this measure's slot for one DataType and reads that position; it only
	 * has an index for types this measure's functions listed.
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
	 * Both setLong overloads write the same ListLong slot; this one takes a primitive, which is
	 * boxed on the way in.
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
