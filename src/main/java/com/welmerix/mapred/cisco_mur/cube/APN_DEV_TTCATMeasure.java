/*
 * Defines the seven measures of one cube and maps each one onto typed slots inside a shared
 * MeasureSet. Each measure pairs a combiner function with a reducer function, both resolved from
 * FunctionName constants. After every constant exists, a static block gives each measure a slot
 * index in each data-type list its two functions name, counting slots per type across measures in
 * declaration order. newMeasureSet passes those per-type totals to Collection.init. The typed
 * getters and setters then read or write a MeasureSet list at this measure's slot for that type.
 * Adding or reordering constants shifts the slot indices of the measures after them.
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

public enum APN_DEV_TTCATMeasure implements MeasureInterface {

	DOWN_BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	UP_BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	FLOW_COUNT( FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	FLOW_DURATION( FunctionName.SUM_LONG, FunctionName.SUM_LONG),

	PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),

	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),

	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Set only by the three-argument constructor; every constant here uses the two-argument one,
	 * so this stays null and getNameIdSource returns null.
	 */
	String nameIdSource;

	private APN_DEV_TTCATMeasure(FunctionGetInterface combinerFunction,
			FunctionGetInterface reducerFunction) {
		// Each FunctionGetInterface is resolved to its Function once, when the constant is built,
		// and the getters return that stored Function.
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}

	private APN_DEV_TTCATMeasure(FunctionGetInterface combinerFunction,
			FunctionGetInterface reducerFunction, String nameIdSource) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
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
	/**
	 * For each data type, the number of slots that all measures together need; the static block
	 * fills it and newMeasureSet passes it on.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a data type to this measure's slot index in the MeasureSet
	 * list for that type.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// This runs in a static block because enum constants are constructed before static fields
		// are assigned, so a constructor could not reach these maps. The HashSet merges the
		// combiner and reducer type lists, so a type both functions name gets one slot, not two.
		for(APN_DEV_TTCATMeasure m : values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The set's iteration order does not change the result, because each type has its own
			// counter. Example: if SUM_LONG listed only ListLong, DOWN_BYTES would get ListLong
			// slot 0, UP_BYTES slot 1, FLOW_COUNT 2 and FLOW_DURATION 3.
			for(DataType d : typeSet) {
				// The current count becomes this measure's index, and the count is bumped for the
				// next measure.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		
		// Returns the stored map itself, so a caller that changes it alters every later index
		// lookup for this measure.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		
		// Yields null when neither of this measure's functions lists type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		
		MeasureSet m = new MeasureSet();
		// typeLengthMap holds the slot totals across all measures, so one MeasureSet layout serves
		// every measure's indices.
		Collection.init(m, typeLengthMap);
		return m;
		
	}

	public Long getLong(MeasureSet c) {
		// Each typed accessor works the same way: look up this measure's slot for the type, then
		// index that list of c. It applies only if one of this measure's functions lists the type;
		// otherwise the slot index is null.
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

	public void setLong(MeasureSet c, long data) {
		// Both setLong overloads write the same slot; this one boxes the primitive first.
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
