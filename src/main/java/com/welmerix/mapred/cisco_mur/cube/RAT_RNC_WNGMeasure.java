/*
 * Defines the measures of the RAT_RNC_WNG cube with their combiner and reducer functions and maps
 * each measure to slots in a MeasureSet. The static block runs once, in ordinal order. It merges
 * the types listed by both functions and hands the measure the next free slot of each type, with
 * typeLengthMap counting per type. newMeasureSet builds a set sized by those counts, and the typed
 * accessors read or write the measure's slot of the chosen type.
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

public enum RAT_RNC_WNGMeasure implements MeasureInterface {

	SESSION_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	SESSION_DUR(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	CONC_SESSION(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
	/**
	 * Reordering or inserting constants changes ordinals and therefore the slots of every later
	 * measure, so existing MeasureSet layouts no longer line up.
	 */
	;
	
	Function combinerFunction, reducerFunction;
	/**
	 * All three constants use the two-argument constructor, so this remains null.
	 */
	String nameIdSource;
	private RAT_RNC_WNGMeasure(FunctionGetInterface combinerFunctionGet, FunctionGetInterface reducerFunctionGet){
		this.combinerFunction = combinerFunctionGet.getFunction();
		this.reducerFunction = reducerFunctionGet.getFunction();
	}
	private RAT_RNC_WNGMeasure(FunctionGetInterface combinerFunctionGet, FunctionGetInterface reducerFunctionGet,
			String nameIdSource){
		this.combinerFunction = combinerFunctionGet.getFunction();
		this.reducerFunction = reducerFunctionGet.getFunction();
		this.nameIdSource = nameIdSource;
	}


	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	 
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getNameIdSource()
	 */
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Per-type slot totals across all measures, zeroed for every DataType before counting begins.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	/**
	 * Ordinal-keyed map from each measure to the slot it holds for each type its functions use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();
	
	static {
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Slot for type d is the count of earlier measures listing d: if SESSION_COUNT and
		// SESSION_DUR both list ListLong they take slots 0 and 1, and CONC_SESSION would take 2 if
		// it also lists ListLong.
		for(RAT_RNC_WNGMeasure m: values()) {
			// Union of both functions' types; a type shared by combiner and reducer still costs
			// one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
			for(DataType d: typeSet) {
				int i;
				// Stores the old count as the slot and the incremented count back, so slots per
				// type stay contiguous from 0.
				typeLengthMap.put(d, i=typeLengthMap.get(d)+1);
				indexMap.put(d, i-1);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Null when neither function of this measure lists d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Returns a fresh set sized to the totals above; the accessors expect that layout.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	/**
	 * The index is null when this measure's functions do not list ListLong.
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
	 * The primitive and boxed overloads target the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}

}
