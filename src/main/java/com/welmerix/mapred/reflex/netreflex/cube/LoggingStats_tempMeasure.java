/*
 * Maps each measure of this cube to fixed slots in a MeasureSet, so typed values can be read and
 * written per measure instead of by raw position. A static initializer walks the constants in
 * declaration order, takes the union of data types needed by each measure's combiner and reducer
 * function, and gives the measure the next free slot for each of those types. The per-type totals
 * size new sets in newMeasureSet. Every get and set accessor resolves its slot through the
 * measure's index map before touching the matching typed list in the set.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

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

public enum LoggingStats_tempMeasure implements MeasureInterface {

	/**
	 * Both constants use the same combiner and reducer function, so they need the same data types,
	 * and TTS_R, declared second, gets the slot after TTS_B's for each of them.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG), TTS_R(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Slot count per data type over all measures; after class initialization it is the length each
	 * typed list in a new MeasureSet needs.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by constant ordinal; each value maps a data type to that measure's slot within the
	 * matching typed list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {

		// Enum constants are constructed before this block runs, so the functions read below are
		// already set, but the constructors cannot use these static maps.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// A type occurs once in a measure's set, so the set's iteration order does not affect the
		// indices; only constant order does. For example, if SUM_LONG listed only ListLong, TTS_B
		// would get ListLong slot 0, TTS_R slot 1, and the ListLong count would end at 2.
		for (LoggingStats_tempMeasure m : LoggingStats_tempMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}

	}

	private LoggingStats_tempMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	private LoggingStats_tempMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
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

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {

		return measureIndexMap.get(ordinal()).get(d);
	}

	/*** Collection Functions ***/

	public static MeasureSet newMeasureSet() {
		// Passing the per-type counts lets Collection.init give the set room for every measure's
		// slots.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
	    
		// The index lookup yields null for a data type neither of this measure's functions lists,
		// so each accessor suits only the types those functions use.
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
	    
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
	    
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
	    
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
	    
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
	    
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
	    
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {

		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	public void setLong(MeasureSet c, long data) {
	    
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	/**
	 * Writes the same slot as the primitive overload above; only the parameter type differs.
	 */
	public void setLong(MeasureSet c, Long data) {
		
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
	    
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
	    
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
	    
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal())
				.get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		
		c.llpcsaByteBuffer
				.set(measureIndexMap.get(ordinal())
						.get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {

		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
	    
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal())
				.get(DataType.ListCISByteBuffer), data);
		
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
	    
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal())
				.get(DataType.ListListCISByteBuffer), data);
	}

}
