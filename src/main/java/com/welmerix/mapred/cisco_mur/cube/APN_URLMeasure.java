/*
 * Declares the measures of the APN_URL cube, each pairing a combiner-stage and a reducer-stage
 * aggregation function, and assigns each measure its slots inside a shared MeasureSet. At class
 * load the static block merges the data types both functions declare and gives the measure one
 * slot per such type, counting per type across measures in declaration order, then keeps the
 * totals. newMeasureSet sizes a set from those totals, and the typed getters and setters reach the
 * slot this constant owns for the requested type.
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

public enum APN_URLMeasure implements MeasureInterface{

	/**
	 * The function names are resolved to Function objects once, in the constructor; CONC_HIT is
	 * the only measure whose combiner and reducer differ, so its slots cover the union of both
	 * functions' types.
	 */
	DOWN_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
UP_BYTES (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
HIT_COUNT (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
HIT_DURATION (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
PEAK_HIT_DUR (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
SUBCR_COUNT (FunctionName.PCSA, FunctionName.PCSA),
CONC_HIT (FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);;

	Function combinerFunction;
	Function reducerFunction;

	/**
	 * Null for every constant here, since each uses the two-argument constructor.
	 */
	String nameIdSource;	

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}

	APN_URLMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer) {
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}

	APN_URLMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer, String source) {
		this(combiner,reducer);
		this.nameIdSource = source;
	}

	/**
	 * Number of slots of each type summed over all measures; like every static here, it is still
	 * null while the constants are being constructed.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so each measure's index map is found by its position in the declaration.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(APN_URLMeasure m: APN_URLMeasure.values()) {		
			// A type listed by both functions, as when PCSA is used for both stages, goes into the
			// set once and so takes a single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order is unspecified, but each type has its own counter, so the indexes do
			// not depend on it. Example: if the first two measures each list only ListLong, they
			// get ListLong slots 0 and 1 and the count reaches 2.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null when this measure's functions declare no value of type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter and setter looks up the slot for one type; calling one for a type this measure
	 * does not use yields a null index, and unboxing it for the list call throws
	 * NullPointerException.
	 */
	public Long getLong(MeasureSet measureSet) {
		return measureSet.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet measureSet) {
		return measureSet.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet measureSet) {
		return measureSet.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet measureSet) {
		return measureSet.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet measureSet) {
		return measureSet.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet measureSet) {
		return measureSet.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet measureSet) {
		return measureSet.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet measureSet) {
		return measureSet.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet measureSet) {
		return measureSet.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet measureSet, long data) {
		measureSet.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet measureSet, Long data) {
		measureSet.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet measureSet, ArrayList<Long> data) {
		measureSet.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet measureSet, Double data) {
		measureSet.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet measureSet, ArrayList<Double> data) {
		measureSet.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet measureSet, ByteBuffer data) {
		measureSet.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet measureSet, ArrayList<ByteBuffer> data) {
		measureSet.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet measureSet, String data) {
		measureSet.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet measureSet, ByteBuffer data) {
		measureSet.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet measureSet, ArrayList<ByteBuffer> data) {
		measureSet.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
