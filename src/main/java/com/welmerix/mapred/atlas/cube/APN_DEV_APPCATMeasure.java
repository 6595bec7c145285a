/*
 * Defines the seven measures of the APN_DEV_APPCAT cube, pairs each with a combiner and a reducer
 * Function, and lays out where each measure's values live in a MeasureSet. The static block gives
 * every measure one slot for each DataType that either of its functions uses. It stores those
 * indexes by ordinal in measureIndexMap and the per-type totals in typeLengthMap. newMeasureSet
 * sizes a set from the totals, and the typed getters and setters find this measure's slot for one
 * DataType and read or write that list position.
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

public enum APN_DEV_APPCATMeasure implements MeasureInterface {
	DOWN_BYTES					(FunctionName.SUM_LONG,                   	FunctionName.SUM_LONG        ),
	UP_BYTES					(FunctionName.SUM_LONG,                   	FunctionName.SUM_LONG        ),
	HIT_COUNT					(FunctionName.SUM_LONG,                   	FunctionName.SUM_LONG        ),
	HIT_DURATION				(FunctionName.SUM_LONG,                   	FunctionName.SUM_LONG        ),
	PEAK_HIT_DUR				(FunctionName.MAX_LONG,                   	FunctionName.MAX_LONG        ),
	SUBCR_COUNT					(FunctionName.PCSA,               			FunctionName.PCSA       ),
	CONC_HIT					(FunctionName.CONCURRENT_FUNC_COMBINER,   	FunctionName.CONCURRENT_FUNC_REDUCER)
	;
	
	
	/**
	 * Resolved once per constant from the FunctionName passed in, so every use of this constant
	 * shares the stored Function.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	
	APN_DEV_APPCATMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		
	}
	
	APN_DEV_APPCATMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
	}

	@Override
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}
	
	@Override
	public Function getReducerFunction() {
		return this.reducerFunction;
	}
	
	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal. Each value maps a DataType to this measure's position in the list of that
	 * type, and types that the measure's functions don't use are absent.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Slots follow declaration order, so adding or reordering constants shifts the positions
		// of every later measure that shares a type.
		for(APN_DEV_APPCATMeasure m: APN_DEV_APPCATMeasure.values()) {
			// The union means a type listed by both the combiner and the reducer takes one slot,
			// not two. For example, if both functions of a measure listed only ListLong, that
			// measure would get a single ListLong slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order does not change the outcome, because each type has its own
			// counter and a measure adds at most one slot to each.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, not a copy, so changing it changes where this measure's
		// accessors read and write.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * typeLengthMap holds the total slots per type across all measures, so one set carries every
	 * measure's values side by side.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	
	/**
	 * Each getter looks up this measure's index for one DataType and reads that position. If the
	 * measure's functions do not use that type, the lookup yields null instead of an index.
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
	 * Setters write to the position given by this measure's index for the type, so the set passed
	 * in should come from newMeasureSet, which builds its lists from typeLengthMap.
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
