/*
 * Lists the six aggregated values of the RAT_SUBCR_APP cube, each with one function applied when
 * partial results are combined and one applied when they are reduced. It also maps each measure to
 * fixed slots in a MeasureSet. When the class loads, the static block merges the data types that a
 * measure's two functions work on, gives the measure one slot per type and counts slots per type.
 * newMeasureSet sizes a set from those counts, and the typed getters and setters then look up this
 * measure's index for the requested type and read or write that slot. A measure and the set it
 * touches must therefore come from this same enum.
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

public enum RAT_SUBCR_APPMeasure implements MeasureInterface {
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	/**
	 * Both are taken from the FunctionName constants at construction, and their type lists decide
	 * which slots this measure owns.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	RAT_SUBCR_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	RAT_SUBCR_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public  Function getReducerFunction() {
		return reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * Slot count per data type over all measures. Static fields are initialized in textual order
	 * after the constants, so both maps exist before the static block below uses them.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so each measure has its own map from data type to slot.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>(); 
	static
	{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(RAT_SUBCR_APPMeasure m :	values()){
			
			// A set, so a type used by both the combiner and the reducer gets a single slot, as
			// when SUM_LONG or MAX_LONG is on both sides.
			HashSet<DataType> typeSet = new HashSet<DataType>();
			typeSet.addAll(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet order is unspecified, but each type still draws the next free index from its
			// own counter. For example, if three earlier measures each took a ListLong slot, the
			// counter stands at 3; this measure then gets index 3 and the counter becomes 4.
			for(DataType d : typeSet){
				int i= typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			// Measures are processed in ordinal order, so an earlier constant always receives the
			// lower index for any type it shares with a later one.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}


	/**
	 * Returns the stored map itself rather than a copy, so any change made through it alters the
	 * layout seen by every caller.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Unlike newDimensionSet, this assigns no cube id; the set is only sized from the per-type
	 * counts.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m =  new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	/**
	 * The (int) cast unboxes the looked-up index. Calling this for a measure whose functions do
	 * not use ListLong therefore throws NullPointerException, and the same holds for every typed
	 * accessor below.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * Setters address the same slot as the matching getter. Indexes are unique per type across
	 * measures, so a value written for one measure is never read back by another.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set((int)measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
}
