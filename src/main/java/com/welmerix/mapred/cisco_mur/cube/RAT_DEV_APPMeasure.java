/*
 * Describes the measures of one cube, each pairing a combiner Function with a reducer Function
 * resolved from FunctionName entries. A static block works out which DataTypes each measure's two
 * functions use. It gives the measure one slot in each of those per-type lists of a MeasureSet,
 * keeping the slots in measureIndexMap keyed by ordinal. newMeasureSet passes the per-type totals
 * to Collection.init, and the typed getters and setters read or write the calling measure's slot.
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

public enum RAT_DEV_APPMeasure implements MeasureInterface{
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA),
	/**
	 * CONC_HIT is the one measure whose combiner and reducer differ, so its slots cover the types
	 * of both functions.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER),

	;
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Maps each constant's ordinal to its DataType-to-slot map. It is built once in the static
	 * block and read by every accessor.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;


	/**
	 * Both Functions are resolved at construction, so each constant holds the Function objects
	 * rather than the FunctionName entries.
	 */
	RAT_DEV_APPMeasure(FunctionGetInterface combiner,FunctionGetInterface reducer) {
		combinerFunction=combiner.getFunction();
		reducerFunction=reducer.getFunction();
	}

	RAT_DEV_APPMeasure(FunctionGetInterface combiner,FunctionGetInterface reducer,String nameIdSource) {
		combinerFunction=combiner.getFunction();
		reducerFunction=reducer.getFunction();
		this.nameIdSource=nameIdSource;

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

	static{
		typeLengthMap= new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for (RAT_DEV_APPMeasure m : RAT_DEV_APPMeasure.values()) {
			// Union of the types both functions use. The set drops duplicates, so a type shared by
			// combiner and reducer gets one slot, not two.
			HashSet <DataType> typeSet= new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap <DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// Each type keeps its own counter, so the HashSet's iteration order does not change
			// the result. If two earlier measures already took ListLong slots, this measure gets
			// ListLong index 2 and the count becomes 3.
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Returns the stored map itself, so a caller that changes it changes the slots every later
	 * accessor uses for this measure.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	/**
	 * Unlike newDimensionSet, no id is set here; only the per-type slot counts are passed to
	 * Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}


	/**
	 * Every accessor looks up this measure's slot for one DataType. The lookup yields null when
	 * the measure's functions do not use that type, so call only the accessors that match those
	 * types.
	 */
	public Long getLong(MeasureSet c){
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble(MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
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
