/*
 * Lists the value columns of the MERGE_CIBER_CUBE as enum constants, each with a combiner and a
 * reducer Function, and fixes where each column's data sits in a MeasureSet. In the static block,
 * each measure's combined function type list becomes one slot per type, with counts running across
 * all measures. newMeasureSet hands those counts to Collection.init. Every typed accessor looks up
 * the measure's index map by ordinal and then the slot for its type before reading or writing the
 * matching list.
 */
package com.welmerix.mapred.roamreduce.cube;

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

public enum MERGE_CIBER_CUBEMeasure implements MeasureInterface {

	/**
	 * All twenty measures use NOP for both functions; because slots are handed out per measure,
	 * twenty measures that each list a type need twenty slots of it in every MeasureSet.
	 */
	FEED_TYPE(FunctionName.NOP, FunctionName.NOP),
IMSI_ID(FunctionName.NOP, FunctionName.NOP),
MDN(FunctionName.NOP, FunctionName.NOP),
MODEL_NME(FunctionName.NOP, FunctionName.NOP),
OPRTG_SYS_DES(FunctionName.NOP, FunctionName.NOP),
CO_NME(FunctionName.NOP, FunctionName.NOP),
LIAB_CD(FunctionName.NOP, FunctionName.NOP),
PYMT_TYPE(FunctionName.NOP, FunctionName.NOP),
CAMPAIGN(FunctionName.NOP, FunctionName.NOP),
IS_TOP(FunctionName.NOP, FunctionName.NOP),
IN_HOME(FunctionName.NOP, FunctionName.NOP),
TRAFF_TYPE(FunctionName.NOP, FunctionName.NOP),
GROUP_TYPE(FunctionName.NOP, FunctionName.NOP),
TIME_STAMP(FunctionName.NOP, FunctionName.NOP),
AIR_CHARGEABLE_TIME(FunctionName.NOP, FunctionName.NOP),
COUNTY(FunctionName.NOP, FunctionName.NOP),
GEO_99(FunctionName.NOP, FunctionName.NOP),
CELL_ID(FunctionName.NOP, FunctionName.NOP),
LAT(FunctionName.NOP, FunctionName.NOP),
LONGI(FunctionName.NOP, FunctionName.NOP)
	;
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps each measure's ordinal to its own type-to-slot map; all constants share it and it is
	 * built once.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	/**
	 * Resolves both function names when the constant is built, so the static block can read their
	 * type lists.
	 */
	private MERGE_CIBER_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	/**
	 * None of the constants here pass a source, so getNameIdSource returns null for each one.
	 */
	private MERGE_CIBER_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	static {
		// Zero-filled first so the unboxing get below finds a count for every type.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order decides the numbering, so FEED_TYPE takes the lowest slot of each type
		// it uses and LONGI the highest.
		for (MERGE_CIBER_CUBEMeasure m : MERGE_CIBER_CUBEMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			// The union means a type that both functions list costs this measure one slot, not
			// two.
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order only decides which type is visited first; each slot depends on that
			// type's running count alone, so the result is the same in any order.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		// Returns null when this measure's functions list no such type.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, MERGE_CIBER_CUBEMeasure.typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		// Every accessor follows this two-step lookup; a type missing from the measure's map gives
		// null instead of a slot.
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
	 * The primitive and boxed overloads of setLong both write to the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setLong(MeasureSet c,Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c,ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c,Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c,ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	/**
	 * The slot is fixed per measure, so a later set for the same measure overwrites the earlier
	 * value.
	 */
	public void setString(MeasureSet c,String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
