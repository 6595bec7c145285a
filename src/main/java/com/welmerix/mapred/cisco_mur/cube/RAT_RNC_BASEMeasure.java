/*
 * Defines the measures of the RAT_RNC_BASE cube, pairing each with a combiner and a reducer
 * Function, and lays out where each measure's values sit inside a MeasureSet. When the enum loads,
 * the static block walks the constants in ordinal order. It takes the union of the types both
 * functions list and gives the measure one slot per type, while typeLengthMap counts the slots of
 * each type. newMeasureSet sizes a new set from those counts, and the typed getters and setters
 * reach this measure's slot in the list of the matching type.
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

public enum RAT_RNC_BASEMeasure implements MeasureInterface {

	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
	;
	
	/**
	 * Resolved once per constant from the FunctionName values, then shared by every caller; the
	 * static block reads their type lists to build the slot layout.
	 */
	Function combinerFunction, reducerFunction;
	/**
	 * Every constant uses the two-argument constructor, so this stays null for all seven measures.
	 */
	String nameIdSource;
	private RAT_RNC_BASEMeasure(FunctionGetInterface combinerFunctionGet, FunctionGetInterface reducerFunctionGet){
		this.combinerFunction = combinerFunctionGet.getFunction();
		this.reducerFunction = reducerFunctionGet.getFunction();
	}
	private RAT_RNC_BASEMeasure(FunctionGetInterface combinerFunctionGet, FunctionGetInterface reducerFunctionGet,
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
	 * Starts at zero for every DataType and ends holding the total slots all measures need per
	 * type, which newMeasureSet passes to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
	/**
	 * Keyed by ordinal, so each measure finds its own type-to-slot map; filled only in the static
	 * block.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>> ();
	
	static {
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// A measure's slot for type d equals the number of earlier measures (by ordinal) whose
		// functions list d: if the first two both list ListLong they get slots 0 and 1, and the
		// ListLong count reaches 2.
		for(RAT_RNC_BASEMeasure m: values()) {
			// Merging into a set gives a type that both functions list one slot, not two. Each
			// type is counted on its own, so the set's iteration order does not change any index.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
			for(DataType d: typeSet) {
				int i;
				// The old count becomes this measure's slot and the stored count grows by one, so
				// slots per type run 0, 1, 2 with no gaps.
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
	 * Returns null when neither of this measure's functions lists d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Each call builds a separate set laid out from the same counts, which is the layout the index
	 * lookups below assume.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	/**
	 * The slot index comes from this measure's own map; it is null when the measure's functions do
	 * not list ListLong.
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
	 * Both overloads write the same ListLong slot and differ only in taking a primitive or a boxed
	 * value.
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
