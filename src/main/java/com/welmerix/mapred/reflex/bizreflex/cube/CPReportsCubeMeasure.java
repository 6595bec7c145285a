/*
 * Defines the eight measures of the CPReportsCube, each pairing a combiner Function with a reducer
 * Function, and maps each measure to slots in a MeasureSet. The static block merges the data types
 * that a measure's two functions list and gives the measure one slot per distinct type. It also
 * counts how many slots each type needs across all measures. newMeasureSet hands those counts to
 * Collection.init, and the typed getters and setters below find this measure's slot for one type
 * before touching the set.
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

public enum CPReportsCubeMeasure implements MeasureInterface {

	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER),
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);


	/**
	 * Resolved once per constant from the FunctionName it was given. The type lists of both
	 * functions decide which slots the measure receives.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Every constant above uses this constructor, so nameIdSource stays null.
	 */
	CPReportsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	CPReportsCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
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
	 * Keyed by ordinal, so a measure's type-to-slot map is found by its position in declaration
	 * order.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (CPReportsCubeMeasure m: CPReportsCubeMeasure.values()) {
			// Merging into a HashSet means a type listed by both the combiner and the reducer, for
			// example ListLong listed by each, takes a single slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The set's iteration order does not change the outcome, because each type keeps its
			// own counter; only the order of the measures matters. If TTS_B is the first measure
			// needing ListLong it gets slot 0, and the next measure needing ListLong gets slot 1.
			for (DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	/**
	 * Returns the stored map itself, not a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		// Returns null when neither of this measure's functions lists type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike the dimension sets, no cube id is set here; only the per-type slot counts reach
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each accessor from here down first looks up this measure's slot for one type, then indexes
	 * the matching field of the set. If the measure's functions do not list that type, the slot
	 * lookup gives null.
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
	 * This overload and the Long one below write the same slot; the primitive argument is boxed.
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
