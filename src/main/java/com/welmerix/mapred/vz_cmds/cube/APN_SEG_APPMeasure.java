/*
 * Defines the seven measures of the APN_SEG_APP cube, each with a combiner and a reducer function
 * taken from FunctionName, and lays their values out in the typed lists of a MeasureSet. The
 * static block takes the union of both functions' DataTypes for each measure, gives the measure
 * the next free slot in each of those types and keeps a running count per type. newMeasureSet
 * passes those counts to Collection.init. Every typed getter and setter finds the slot through
 * measureIndexMap by the constant's ordinal.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum APN_SEG_APPMeasure implements MeasureInterface{
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG ),//sum
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG ),//sum    
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG ),//sum
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG ),//sum
	/**
	 * PEAK_HIT_DUR keeps the maximum rather than a sum. SUBCR_COUNT and CONC_HIT use the PCSA and
	 * concurrent functions, whose type lists decide which lists they occupy.
	 */
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG ),//max
	SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA ),
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER ),
	;

	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}

	/**
	 * Null for all seven constants, as each is built with the two-argument constructor.
	 */
	public String getNameIdSource(){
		return nameIdSource;
	}

	private APN_SEG_APPMeasure(FunctionGetInterface c, FunctionGetInterface r){
		this.combinerFunction=c.getFunction();
		this.reducerFunction=r.getFunction();
	}

	private APN_SEG_APPMeasure(FunctionGetInterface c, FunctionGetInterface r, String name) {
		this.combinerFunction=c.getFunction();
		this.reducerFunction = r.getFunction();
		nameIdSource = name;
	}

	/**
	 * Fixed per constant at construction; the static block needs both to be set, since it asks
	 * each for its type list.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Final slot count per data type over all seven measures.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// give each measure its slot in the list of every data type its functions use
		for (APN_SEG_APPMeasure m : APN_SEG_APPMeasure.values()) {
			// Merging into a set stops a type shared by the combiner and the reducer from taking
			// two slots, for example when a measure's two functions are the same.
			HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				int len = typeLengthMap.get(d);
				typeLengthMap.put(d, len + 1);
				// Slots follow declaration order per type: if DOWN_BYTES through HIT_DURATION each
				// used only ListLong, they would get slots 0 to 3, and the count would reach 4
				// before PEAK_HIT_DUR is visited.
				typeIndexMap.put(d, len);
			}
			measureIndexMap.put(m.ordinal(), typeIndexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	@Override
	public Integer getIndex(DataType key) {
		return measureIndexMap.get(ordinal()).get(key);
	}

	/**
	 * Gives the set no id, unlike newDimensionSet; calling this static method initializes the enum
	 * first, so the counts are ready.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet c = new MeasureSet();
		Collection.init(c, typeLengthMap);
		return c;
	}


	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(
				DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(
				DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListDouble));
	}

	/**
	 * Typed reads assume the measure's functions include the matching type; otherwise the lookup
	 * is null and this measure has no slot.
	 */
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(
				DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(
				DataType.ListListCISByteBuffer));
	}

	/**
	 * The two overloads, one primitive and one boxed, write the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),
				data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),
				data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(
				measureIndexMap.get(ordinal()).get(DataType.ListListDouble),
				data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(
				measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),
				data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),
				data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(
				measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),
				data);
	}

	/**
	 * Writes the ListListCISByteBuffer slot, which exists only if one of this measure's functions
	 * uses that type.
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(
				DataType.ListListCISByteBuffer), data);
	}

}
