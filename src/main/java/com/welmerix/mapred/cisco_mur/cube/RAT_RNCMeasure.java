/*
 * Defines the ten measures of the RAT_RNC cube, each bound to a combiner Function and a reducer
 * Function resolved from a FunctionName. A static pass takes, for each measure, the union of both
 * functions' value types and gives the measure the next free slot in each of those type lists. It
 * stores the resulting map under the measure's ordinal and keeps the running totals in
 * typeLengthMap. newMeasureSet sizes a MeasureSet from those totals, and the typed getters and
 * setters find a measure's value by asking that ordinal's map for the slot of the requested type.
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

public enum RAT_RNCMeasure implements MeasureInterface{

	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
	SESSION_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	SESSION_DUR(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	CONC_SESSION(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	/**
	 * Only CONC_FLOW and CONC_SESSION use different functions for combining and reducing; every
	 * other measure uses the same FunctionName for both.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * No constant passes a source, so this stays null for all ten measures.
	 */
	String nameIdSource;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a data type to that measure's slot in the matching list of
	 * a MeasureSet.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		for(RAT_RNCMeasure m: RAT_RNCMeasure.values())
		{
			// A type used by both functions enters the set once, so the measure gets one shared
			// slot for it rather than one slot per function.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order does not affect the result, because each type occurs once
			// per measure and takes its number from that type's running total. The totals do
			// depend on measure order: the first measure using a type gets slot 0, and the third
			// such measure gets slot 2.
			for(DataType d: typeSet)
			{	
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Resolves both functions when the constant is created, which happens before the static block
	 * reads their type lists.
	 */
	RAT_RNCMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	RAT_RNCMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d)
	{
		// Returns null when neither of this measure's functions uses type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Sets no cube id; Collection.init only allocates lists sized by the totals in typeLengthMap.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		// Each getter and setter below looks up this measure's slot for one fixed type, so it
		// addresses a value only when the measure's functions include that type. Otherwise the
		// index lookup finds no entry.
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
	 * This overload and the boxed Long overload below write the same slot, so callers can pass
	 * either a primitive or a boxed value.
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
