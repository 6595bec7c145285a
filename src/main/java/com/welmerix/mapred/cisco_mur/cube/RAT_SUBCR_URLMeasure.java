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

/**
 * The Enum Measure.
 */
public enum RAT_SUBCR_URLMeasure implements MeasureInterface{
	/**
	 * Constant order fixes each measure's slot within every per-type list, so reordering or
	 * inserting constants changes which slot a measure reads and writes.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	/**
	 * CONC_HIT is the only measure whose combiner and reducer functions differ, so its slots cover
	 * the union of both functions' types.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getCombinerFunction()
	 */
	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getReducerFunction()
	 */
	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	/**
	 * This constructor leaves nameIdSource null for every constant declared here.
	 */
	RAT_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	RAT_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getNameIdSource()
	 */
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * typeLengthMap holds the slot count per DataType across all measures, and measureIndexMap
	 * gives each measure ordinal its slot per type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();	
		// Every type starts at zero, so an unused type still maps to an empty list.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (RAT_SUBCR_URLMeasure m : RAT_SUBCR_URLMeasure.values()) {
			// A type shared by the combiner and the reducer takes a single slot.
			HashSet<DataType> typeSet = new HashSet(m.getCombinerFunction().getTypeList());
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

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getDataTypeIndexMap()
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	@Override
	public Integer getIndex(DataType d) {
		// Returns null for a type this measure does not use.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * New measure set.
	 * 
	 * @return the measure set
	 */
	public static MeasureSet newMeasureSet() {
		// List sizes come from typeLengthMap, so every measure's slot exists in the new set.
		MeasureSet c = new MeasureSet();
		Collection.init(c, typeLengthMap);
		return c;
	}
	
	/**
	 * @param combiner measureset 
	 * @return DataType ListLong of MeasureSet
	 */
	public Long getLong(MeasureSet c) {
		// This getter, and every typed accessor below, needs the measure to use the named
		// DataType. Otherwise the index is null and unboxing throws NullPointerException.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	/**
	 * @param combiner measureset 
	 * @return DataType ListListLong of MeasureSet
	 */
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	/**
	 * @param combiner measureset 
	 * @return DataType ListDouble of MeasureSet
	 */
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	/**
	 * @param combiner measureset 
	 * @return DataType ListListDouble of MeasureSet
	 */
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	/**
	 * @param combiner measureset 
	 * @return DataType ListPCSAByteBuffer of MeasureSet
	 */
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	/**
	 * @param combiner measureset 
	 * @return DataType ListListPCSAByteBuffer of MeasureSet
	 */
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	/**
	 * @param combiner measureset 
	 * @return DataType ListString of MeasureSet
	 */
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	/**
	 * @param combiner measureset 
	 * @return DataType ListCISByteBuffer of MeasureSet
	 */
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	/**
	 * @param combiner measureset 
	 * @return DataType ListListCISByteBuffer of MeasureSet
	 */
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	//Setter
	/**
	 * @param combiner measureset 
	 * @param DataType ListLong
	 */
	public void setLong(MeasureSet c, long data) {
		// The long overload autoboxes. The Long overload stores the reference as given, null
		// included.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType Long for ListLong
	 */
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType ListListLong
	 */
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType ListDouble
	 */
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType ListListDouble
	 */
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType ListPCSAByteBuffer
	 */
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType List Of PCSAByteBuffer
	 */
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType ListString
	 */
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType ListCISByteBuffer
	 */
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	/**
	 * @param combiner measureset 
	 * @param DataType ListListCISByteBuffer
	 */
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}	

}
