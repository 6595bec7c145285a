/*
 * Lists the measures of the AT_VPN_PEAK cube, each with the aggregate function used in the
 * combiner and in the reducer, and gives each measure slots in a MeasureSet. A static pass takes
 * the union of the data types both functions report, numbers each measure within each type, and
 * keeps the result by ordinal in measureIndexMap. typeLengthMap collects the totals that
 * newMeasureSet uses to size its lists. The typed getters and setters look up this measure's slot
 * for the requested type and read or write it.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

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

public enum AT_VPN_PEAKMeasure implements MeasureInterface {
	
	/**
	 * Sum and max give the same result whether applied once or again to partial results, so the
	 * same function serves both stages.
	 */
	TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK(FunctionName.MAX_LONG,FunctionName.MAX_LONG);
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Each FunctionGetInterface is resolved to its Function once, when the constant is built.
	 */
	AT_VPN_PEAKMeasure(FunctionGetInterface combinerFunction,
			FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}

	AT_VPN_PEAKMeasure(FunctionGetInterface combinerFunction,
			FunctionGetInterface reducerFunction, String source) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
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

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so reordering the constants changes which entry a measure reads; the
	 * static block fills it after all constants exist.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap  = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for (DataType type : DataType.values()) {
			typeLengthMap.put(type, 0);
		}
		for (AT_VPN_PEAKMeasure measure : AT_VPN_PEAKMeasure.values()) {
			// The HashSet drops a type that both functions report, so a shared type takes one
			// slot, not two; its iteration order does not change the slots, since each type has
			// its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(
					measure.getCombinerFunction().getTypeList());
			typeSet.addAll(measure.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType type : typeSet) {
				// Worked example: if each function here reported only ListLong, TTS_B would take
				// ListLong slot 0, PEAK slot 1, and typeLengthMap would end with ListLong at 2 and
				// every other type at 0.
				int typeCount = typeLengthMap.get(type);
				typeLengthMap.put(type, typeCount + 1);
				indexMap.put(type, typeCount);
			}
			measureIndexMap.put(measure.ordinal(), indexMap);
		}

	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null for a type that neither of this measure's functions reports.
	 */
	public Integer getIndex(DataType type) {
		return measureIndexMap.get(this.ordinal()).get(type);
	}
	
	/**
	 * Unlike newDimensionSet, no id is set here; the lists are sized from typeLengthMap alone.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each typed accessor needs this measure's functions to report that type, otherwise there is
	 * no slot index for it.
	 */
	public Long getLong(MeasureSet measure) {
		return measure.lLong.get(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet measure) {
		return measure.llLong.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet measure) {
		return measure.lDouble.get(measureIndexMap.get(this.ordinal())
				.get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet measure) {
		return measure.llDouble.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet measure) {
		return measure.lpcsaByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet measure) {
		return measure.llpcsaByteBuffer
				.get(measureIndexMap.get(this.ordinal()).get(
						DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet measure) {
		return measure.lString.get(measureIndexMap.get(this.ordinal())
				.get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet measure) {
		return measure.lcisByteBuffer.get(measureIndexMap.get(
				this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet measure) {
		return measure.llcisByteBuffer
				.get(measureIndexMap.get(this.ordinal()).get(
						DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet measure, long data) {
		measure.lLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong), data);
	}
	public void setLong(MeasureSet measure, Long data) {
		measure.lLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListLong), data);
	}
	public void setListLong(MeasureSet measure, ArrayList<Long> data) {
		measure.llLong.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet measure, Double data) {
		measure.lDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet measure, ArrayList<Double> data) {
		measure.llDouble.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet measure, ByteBuffer data) {
		measure.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet measure,
			ArrayList<ByteBuffer> data) {
		measure.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet measure, String data) {
		measure.lString.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet measure, ByteBuffer data) {
		measure.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet measure,
			ArrayList<ByteBuffer> data) {
		measure.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}

}
