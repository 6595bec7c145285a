/*
 * Defines the seven measures of one cube, each holding a combiner and a reducer function resolved
 * once when its constant is built. A static pass run at class initialization gives each measure
 * one slot for each data type its two functions use, numbering slots per type across the whole
 * enum and totalling how many slots each type needs. newMeasureSet sizes a MeasureSet from those
 * totals, and the typed getters and setters reach a measure's own slot in the list of the matching
 * type.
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

public enum RAT_DEV_TT_APPMeasure implements MeasureInterface {

	/**
	 * Slot indices are handed out in declaration order, so inserting or reordering constants
	 * shifts the slots of every later measure.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Slots needed per data type across all measures; this is the sizing passed to
	 * Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Per measure ordinal, its slot index for each data type its functions use; unused types have
	 * no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		// Every type starts at zero so that the counter read below never unboxes a missing entry.
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for(RAT_DEV_TT_APPMeasure m :RAT_DEV_TT_APPMeasure.values()) {
			// A set merges the two lists, so a type used by both the combiner and the reducer gets
			// one shared slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so the set's iteration order does not matter: a
			// measure's index for a type is the number of earlier measures using that type. For
			// instance, if the first three constants each use a long slot, FLOW_COUNT gets long
			// index 2 and the long total becomes 3.
			for(DataType d: typeSet) {
				int i =(int) typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(),indexMap);
		}
	}

	/**
	 * Resolves both functions at constant creation; nameIdSource stays null, and no constant here
	 * uses the overload that sets it.
	 */
	private RAT_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	private RAT_DEV_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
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
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the shared map, not a copy, so changing it alters the indices every accessor
		// uses.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Only meaningful for a measure whose functions use the long type; for any other the index
	 * lookup gives null. Each typed getter and setter below carries the same condition for its own
	 * type.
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
