/*
 * Defines the measures of the RAT_SEG_DEV_APP cube, pairs each with a combiner and a reducer
 * aggregation function, and maps each measure to slots in the typed lists of a MeasureSet. The
 * constructors resolve the functions from FunctionName values. A static block then unions the data
 * types both functions list and numbers each type's slots across the measures in declaration
 * order. It keeps each measure's index map under that measure's ordinal and the per-type totals in
 * typeLengthMap. newMeasureSet passes those totals to Collection.init, and the typed getters and
 * setters use the index map to read or write exactly one measure's slot.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum RAT_SEG_DEV_APPMeasure implements MeasureInterface {

	/**
	 * All seven constants use the two-argument constructor, so none carries a name-id source.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);


    /**
     * These are resolved once per constant, and the static block reads their type lists to decide
     * which slots this measure owns.
     */
    Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Every DataType starts at zero here, so the counter read in the loop never unboxes a null.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, and getDataTypeIndexMap and every accessor look up the measure's own map
	 * here.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(RAT_SEG_DEV_APPMeasure m : values()) {
			// This is the union of both functions' types, so a type listed by both takes only one
			// slot for this measure. HashSet iteration order does not alter the numbering, because
			// each type has its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// A type's slot equals the count of earlier measures using that type. If only
				// DOWN_BYTES and UP_BYTES listed ListLong, they would receive 0 and 1 and the
				// ListLong total would become 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				indexMap.put(d, --i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Constants are built before typeLengthMap and measureIndexMap are assigned, so construction
	 * only resolves functions and the static block does all indexing.
	 */
	private RAT_SEG_DEV_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	private RAT_SEG_DEV_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	
	/**
	 * Returns null when neither of this measure's functions lists type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}


	/**
	 * No cube id is set here, and the only input that shapes the set is the table of slot totals.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	//High-level method to get primitive types
	public Long getLong(MeasureSet c) {
		// Each typed accessor requires the matching type to be listed by one of this measure's
		// functions. Otherwise the looked-up index is null, and unboxing it for the list call
		// throws NullPointerException.
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	//High-level method to get primitive types
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	/**
	 * PCSA and CIS buffers live in separate lists with separate slot numbering, so a measure's
	 * PCSA index says nothing about its CIS index.
	 */
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}


	//High-level method to set primitive types
	public void setLong(MeasureSet c, long data) {
		// The primitive value is boxed, while the Long overload below also accepts null.
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	//High-level method to set primitive types
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}

	//High-level method to set primitive types
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**
	 * Like every setter here, this writes only the slot numbered for this measure and type, and
	 * other measures sharing the type keep their own slots.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
