/*
 * Defines seven measures, each built with the SUM_LONG function for both combining and reducing,
 * and lays them out inside one shared MeasureSet. Each constant resolves its two functions during
 * construction. The static block then gives each constant one slot per data type those functions
 * use, numbering slots per type in declaration order and filing the result under the constant's
 * ordinal. newMeasureSet creates a set from the per-type totals, and the typed getters and setters
 * reach this constant's slot through the same index map.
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

public enum CPTIFRecIntMeasure implements MeasureInterface {
    /**
     * All seven constants use the two-argument constructor, so nameIdSource stays null for each,
     * and their declaration order decides the slot numbers.
     */
    DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    DOB_Loc_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    DOB_Reg_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    DOB_Con_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    DOB_XAt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    DOB_XOt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    DOB_XPa_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * The static block reads the type lists of these functions, which works because the JVM
	 * constructs all constants before running the static block.
	 */
	CPTIFRecIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	CPTIFRecIntMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Keyed by ordinal; each value maps a data type to this measure's slot in the matching
	 * MeasureSet list and holds only the types its two functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (CPTIFRecIntMeasure m : CPTIFRecIntMeasure.values()) {
			// The set union drops duplicates, so a type listed by both the combiner and the
			// reducer gets one slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Every type draws from its own counter, so the HashSet's unordered iteration does not
			// change the index a measure gets. If both functions listed only ListLong, DOB_TTS_B
			// would get slot 0, DOB_Con_B slot 3 and DOB_XPa_B slot 6, and typeLengthMap would end
			// at ListLong 7.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Returns the shared map itself, so changes made through it alter every later lookup for this
	 * measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Gives null for a type this measure's functions do not use, whereas the typed accessors below
	 * throw in that case.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}

	/**
	 * The set is shared by all seven measures, and each one reads and writes only its own slots
	 * within it.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed accessor looks up this measure's index for a single type. When the measure has no
	 * slot of that type, the lookup returns null, and unboxing it for the list call throws
	 * NullPointerException. Only the accessors matching the functions' types can be used.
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
	 * Both setLong overloads target the same ListLong slot as getLong and differ only in taking a
	 * primitive or a boxed value.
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

	/**
	 * PCSA and CIS buffers are separate data types with separate counters, so a measure using both
	 * would hold two independent indices.
	 */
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
