/*
 * Declares the measures of a cube, each pairing a combiner Function with a reducer Function. At
 * class load a static block gives every measure one slot index for each DataType that either of
 * its functions lists, and counts how many slots of each type the whole enum needs. newMeasureSet
 * passes those counts to Collection.init. The typed get and set methods then read or write a
 * MeasureSet's per-type list at the index this measure owns. A MeasureSet must therefore come from
 * this enum's newMeasureSet before these accessors are used on it.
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
import java.util.List;

public enum APN_RNCMeasure  implements MeasureInterface {

/**
 * Declaration order fixes each measure's ordinal and its slot index within each type, so inserting
 * or reordering constants shifts the slots of every later measure.
 */
DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
/**
 * Combiner and reducer differ here, so this measure's slots cover both functions' type lists; a
 * type listed by both still gets only one slot.
 */
CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
SESSION_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
SESSION_DUR(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
CONC_SESSION(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for every constant above, since none uses the constructor that takes a source.
	 */
	String nameIdSource;
	
	/**
	 * Number of slots of each DataType needed across all measures. It must start at zero for every
	 * type because the loop below reads each count before incrementing it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its own DataType-to-index map; a measure gets entries only for
	 * the types its functions list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Runs after all constants are built, because enum constants are initialized before these
		// static fields. Worked case: if DOWN_BYTES and UP_BYTES each needed only ListLong,
		// DOWN_BYTES would take ListLong index 0 and UP_BYTES index 1, and the ListLong count
		// would become 2.
		for(APN_RNCMeasure m : APN_RNCMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>();
			List<DataType> typeList = m.getCombinerFunction().getTypeList();
			typeSet.addAll(typeList);
			typeList = m.getReducerFunction().getTypeList();
			typeSet.addAll(typeList);
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type keeps its own counter, so the unordered HashSet iteration does not change
			// which index a measure receives.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
		
	}
	
	APN_RNCMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	APN_RNCMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	
	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}
	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public EnumMap<DataType, Integer>  getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	/**
	 * Returns null when this measure has no slot of type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each typed accessor looks up this measure's index for one DataType and reads or writes that
	 * position of the matching list. If the measure has no slot of that type, intValue on the null
	 * Integer throws NullPointerException.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong).intValue());
	}
	
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong).intValue());
	}
	
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble).intValue());
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble).intValue());
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer).intValue());
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer).intValue());
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString).intValue());
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer).intValue());
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer).intValue());
	}
	
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong).intValue(), data);
	}

	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong).intValue(), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong).intValue(), data);
	}
	
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble).intValue(), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble).intValue(), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer).intValue(), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer).intValue(), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString).intValue(), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer).intValue(), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer).intValue(), data);
	}

	
}
