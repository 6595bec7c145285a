/*
 * Defines seven measures, each with a combiner and a reducer Function. On class loading, a static
 * block lays out slot indexes: each measure gets one index for every DataType named by either
 * function, numbered per type in declaration order, with a running total kept for each type.
 * newMeasureSet builds a MeasureSet sized from those totals via Collection.init. Each typed
 * accessor finds this measure's index for the requested type and reads or writes that position of
 * the set's list for that type. Unlike newDimensionSet in the dimension enum, no cube id is
 * assigned to the set.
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
import java.util.List;

public enum APN_RNC_BASEMeasure  implements MeasureInterface {

DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
/**
 * CONC_FLOW is the only measure whose combiner and reducer differ; its slots cover the types of
 * both, with a shared type counted once.
 */
CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Null for all seven constants, since none is declared with a source.
	 */
	String nameIdSource;
	
	/**
	 * Totals start at zero for each type so that the loop can read each count as the next free
	 * index.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal rather than by the constant itself; each inner map holds only the types
	 * this measure's functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for(APN_RNC_BASEMeasure m : APN_RNC_BASEMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>();
			// Merging both type lists into a set keeps a type listed by both the combiner and the
			// reducer from getting two slots.
			List<DataType> typeList = m.getCombinerFunction().getTypeList();
			typeSet.addAll(typeList);
			typeList = m.getReducerFunction().getTypeList();
			typeSet.addAll(typeList);
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Example: if SUBCR_COUNT's functions listed only ListPCSAByteBuffer and no earlier
			// measure used that type, it would take index 0 and the ListPCSAByteBuffer total would
			// become 1.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
		
	}
	
	APN_RNC_BASEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	APN_RNC_BASEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	
	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}
	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Returns the stored map itself, so a caller that edits it changes the indexes that every
	 * accessor of this measure uses.
	 */
	public EnumMap<DataType, Integer>  getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	/**
	 * Static and sized for all measures at once, so every measure's accessors work on the same
	 * set.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Accessors assume the set came from newMeasureSet. A type this measure lacks yields a null
	 * index, and intValue then throws NullPointerException.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong).intValue());
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong).intValue());
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble).intValue());
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble).intValue());
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer).intValue());
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer).intValue());
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString).intValue());
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer).intValue());
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer).intValue());
	}
	
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong).intValue(), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong).intValue(), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong).intValue(), data);
	}
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble).intValue(), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble).intValue(), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer).intValue(), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer).intValue(), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString).intValue(), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer).intValue(), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer).intValue(), data);
	}

	
}
