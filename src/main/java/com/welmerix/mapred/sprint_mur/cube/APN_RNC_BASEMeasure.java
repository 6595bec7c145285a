/*
 * Pairs each measure of this cube with a combiner and a reducer function and, when the class
 * loads, reserves each measure its own positions in a MeasureSet's per-type lists. A static block
 * assigns, per measure and per data type either function uses, the next free slot of that type,
 * recording totals in typeLengthMap and per-measure slots in measureIndexMap. newMeasureSet sizes
 * a set from the totals, and the typed accessors use the calling measure's recorded slot to reach
 * its value.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum APN_RNC_BASEMeasure  implements MeasureInterface{
	
	DOWN_BYTES (FunctionName.SUM_LONG,			FunctionName.SUM_LONG),
	UP_BYTES (FunctionName.SUM_LONG,			FunctionName.SUM_LONG),
	FLOW_COUNT (FunctionName.SUM_LONG,			FunctionName.SUM_LONG),
	FLOW_DURATION (FunctionName.SUM_LONG,		FunctionName.SUM_LONG),
	PEAK_FLOW_DUR (FunctionName.MAX_LONG,		FunctionName.MAX_LONG),
	SUBCR_COUNT (FunctionName.PCSA, 			FunctionName.PCSA),
	/**
	 * CONC_FLOW alone has differing combiner and reducer functions, so its slot map spans the
	 * types of both.
	 */
	CONC_FLOW (FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	/**
	 * Looked up once per constant from the given FunctionName and reused by every caller.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Only the two-argument constructor is used by the constants, so this is null for every
	 * measure.
	 */
	String nameIdSource;
	
	APN_RNC_BASEMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction(); 
	}
	
	APN_RNC_BASEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction(); 
		nameIdSource= source;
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
	 * Per-type slot totals; every type starts at 0 and only grows while the static block runs.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Indexed by ordinal, so the position of each constant in the list fixes its slots; moving one
	 * renumbers those after it.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	
	static {
		//init datatype lengths with 0
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		// The static maps are only created after the constants, which is why the assignment
		// happens here and not in the constructors.
		for(APN_RNC_BASEMeasure m: APN_RNC_BASEMeasure.values()){
			// The set collapses a type listed by both functions into one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: typeSet){
				// The current total for d becomes this measure's slot and the total grows by one;
				// a type first used by the third measure gets slot 0, and one already used twice
				// gets slot 2. Separate counters per type keep the HashSet order from affecting
				// any slot.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				indexMap.put(d, i-1);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Null when d belongs to neither of this measure's functions.
	 */
	@Override
	public Integer getIndex (DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * One set serves every measure of this enum, each reading and writing only its own slots.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * The accessors differ only in the type they look up; calling one for a type this measure's
	 * functions lack yields a null index.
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
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong) , data);
	}
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong) , data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong) , data);
	}
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble) , data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble) , data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer) , data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer) , data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString) , data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer) , data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer) , data);
	}
}
