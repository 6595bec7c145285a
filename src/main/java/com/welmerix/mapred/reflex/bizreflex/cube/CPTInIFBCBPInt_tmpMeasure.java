/*
 * Describes seven measures of one cube, each paired with a combiner function and a reducer
 * function, and maps each measure to its slots in a MeasureSet. The static block gathers the data
 * types both functions use, gives the measure one slot per type and totals the slots per type
 * across all measures. newMeasureSet sizes an empty set from those totals. The typed get and set
 * methods then reach a measure's value through its ordinal and the type's slot.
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

public enum CPTInIFBCBPInt_tmpMeasure implements MeasureInterface {

	/**
	 * All seven constants name the same function for combining and reducing, so each measure's
	 * type set is just that function's type list.
	 */
	CPT_Loc_BB (
		FunctionName.CONCURRENT_FUNC_REDUCER,
		FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Reg_BB (
		FunctionName.CONCURRENT_FUNC_REDUCER,
		FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Con_BB (
		FunctionName.CONCURRENT_FUNC_REDUCER,
		FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XAt_BB (
		FunctionName.CONCURRENT_FUNC_REDUCER,
		FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XPa_BB (
		FunctionName.CONCURRENT_FUNC_REDUCER,
		FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XOt_BB (
		FunctionName.CONCURRENT_FUNC_REDUCER,
		FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_TTS_B (
		FunctionName.CONCURRENT_FUNC_REDUCER,
		FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Holds the slot totals per type across all measures, which newMeasureSet uses to size a new
	 * set.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class); 
	/**
	 * Keyed by ordinal. Each entry maps a type to the measure's slot within that type's list, so
	 * reordering the constants shifts the slots.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(CPTInIFBCBPInt_tmpMeasure m : CPTInIFBCBPInt_tmpMeasure.values()) {
			// Merging both type lists into one set keeps a type that both functions use from
			// getting two slots.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// HashSet order is unspecified, but each type appears only once per measure, so the
			// order does not change which slot a measure gets.
			for( DataType d : typeSet ) {
				// A measure's slot for a type equals the number of earlier measures that use that
				// type. If the function's list were just ListLong, CPT_Loc_BB would get slot 0,
				// CPT_TTS_B would get slot 6, and the ListLong total would be 7.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				indexMap.put(d, --i);
			}

			measureIndexMap.put(Integer.valueOf(m.ordinal()), indexMap);
		}
	}

	/**
	 * Constants are built before the static block runs, so the constructors resolve the functions
	 * but must not touch the static maps, which are still null at that point.
	 */
	CPTInIFBCBPInt_tmpMeasure (FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	CPTInIFBCBPInt_tmpMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source){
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

	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when neither function of this measure uses type d.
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
	 * Each getter and setter looks up one fixed type. Call it only for types this measure's
	 * functions use, because for any other type the slot lookup yields null.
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
	 * The primitive and boxed overloads write the same slot, and the boxed one passes a null Long
	 * through.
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
