/*
 * Declares the seven aggregated values of the APN_SEG_URL cube, each pairing a combiner and a
 * reducer Function resolved from FunctionName, and lays out where each value lives in a
 * MeasureSet. The static block walks the measures in declaration order, gives each one slot per
 * data type its two functions list, and counts the slots needed per type. newMeasureSet builds a
 * set sized by those counts. The typed getters and setters find a measure's slot through its
 * ordinal, so they only line up with sets made by newMeasureSet.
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

public enum APN_SEG_URLMeasure implements MeasureInterface {

	/**
	 * Slots are handed out in declaration order, so reordering constants shifts the indices of
	 * every later measure; the first argument is the combiner, the second the reducer.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	/**
	 * CONC_HIT is the only measure with different combiner and reducer functions, so its slots
	 * cover the union of two distinct type lists.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	 Function combinerFunction;
	 Function reducerFunction;
	 String nameIdSource;
	
	/**
	 * Resolves both FunctionName values to Function objects once, when the constant is built; all
	 * seven constants use this constructor, so nameIdSource stays null for each of them.
	 */
	private APN_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private APN_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}


	/**
	 * Shared static layout, written only in the static block: slot counts per type across all
	 * measures, and for each ordinal a map from type to that measure's slot.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values()) 
			typeLengthMap.put(d, 0);
		// A type listed by both functions is added to the set once and so takes a single slot.
		// Each type counts on its own, so HashSet iteration order does not alter the indices.
		// Example: if SUM_LONG listed only ListLong, DOWN_BYTES, UP_BYTES, HIT_COUNT and
		// HIT_DURATION would take ListLong slots 0, 1, 2 and 3.
		for(APN_SEG_URLMeasure m : values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class); 
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Keyed by ordinal, which is why every lookup below goes through this.ordinal().
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null when neither of this measure's functions lists the type.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike newDimensionSet, this assigns no id; the set is shaped only by the per-type counts.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	
	
	
	//listLong
	public Long getLong(MeasureSet c) {
		// Each getter finds this measure's slot for one type and reads that position; when the
		// measure's functions do not list the type, the slot lookup gives null rather than an
		// index.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	//listListLong
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	//listDouble
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	//listListDouble
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	//listPCSAByteBuffer
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	//listListPCSAByteBuffer
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	//listString
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	//listCISByteBuffer
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	//listListCISByteBuffer
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	
	
	
	//listLong
	public void setLong(MeasureSet c, long data) {
		// Setters write to the same slot the matching getter reads, so a value stored through
		// HIT_COUNT is read back only through HIT_COUNT.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	/**
	 * Boxed overload; a null argument is handed unchanged to lLong.set.
	 */
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	//listListLong
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	//listDouble
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	//listListDouble
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	//listPCSAByteBuffer
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	//listListPCSAByteBuffer
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	//listString
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	//listCISByteBuffer
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	//listListCISByteBuffer
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
	
	
}
