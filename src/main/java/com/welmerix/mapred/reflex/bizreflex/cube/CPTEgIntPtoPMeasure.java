/*
 * Describes seven measures of one cube, each combined and reduced with the SUM_LONG function, and
 * maps each measure's values to slots in a MeasureSet. The constructors resolve both functions
 * once. The static block then unions the data types the two functions report and hands out the
 * next free slot per type, recording per-measure indexes in measureIndexMap and per-type totals in
 * typeLengthMap. newMeasureSet builds an empty set from those totals, and the typed getters and
 * setters look up this measure's slot for the requested type and read or write that entry.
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

public enum CPTEgIntPtoPMeasure implements MeasureInterface{
	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Turns the function names into function objects once, during class initialization, and the
	 * getters return these same objects.
	 */
	CPTEgIntPtoPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	CPTEgIntPtoPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	/**
	 * Slot count per data type across all measures; every type starts at zero, and the finished
	 * map is passed to Collection.init by newMeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal rather than by constant, so every lookup goes through this.ordinal().
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPTEgIntPtoPMeasure m : CPTEgIntPtoPMeasure.values()) {
			// A set keeps a type named by both the combiner and the reducer to one slot. For
			// example, if both functions of DOB_TTS_B list only ListLong, it takes ListLong index
			// 0 and DOB_Loc_B then takes 1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction()
			    .getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Measures are visited in declaration order, so a measure's indexes depend on every
			// measure declared before it.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null for a type that neither of this measure's functions lists.
	 */
	public Integer getIndex(DataType d) {
	    return measureIndexMap.get(this.ordinal()).get(d);
    }

	/**
	 * Each call returns a new set; its layout follows declaration order, so adding or reordering
	 * constants shifts indexes.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed accessor fetches this measure's index for one type and uses it on the matching
	 * list of the set; a type this measure's functions do not list yields a null index.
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
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(	DataType.ListPCSAByteBuffer));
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
	 * Writes to the same slot getLong reads, so a value set on one measure and set is what getLong
	 * returns for that pair.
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
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(	DataType.ListListCISByteBuffer), data);
	}

};
