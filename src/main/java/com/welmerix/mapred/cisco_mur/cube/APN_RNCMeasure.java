/*
 * Defines the measures of one cube, each pairing a combiner function with a reducer function, and
 * gives each measure fixed slots inside a shared MeasureSet. A static block runs once, after every
 * constant exists. It counts how many slots each DataType needs across all measures and records
 * each measure's own slot index per type. newMeasureSet hands those counts to Collection.init to
 * build a fresh set. The typed getters and setters then read or write a measure's value at its
 * recorded slot, so they expect a set laid out from the same counts.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import static com.welmerix.mapred.common.function.FunctionName.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum APN_RNCMeasure implements MeasureInterface {
	
	/**
	 * Both functions are fetched once, when the constant is built, and the order of the constants
	 * fixes which slot each measure receives.
	 */
	DOWN_BYTES	(SUM_LONG,SUM_LONG),  	
	UP_BYTES	(SUM_LONG,SUM_LONG),
	FLOW_COUNT	(SUM_LONG,SUM_LONG),
	FLOW_DURATION(SUM_LONG,SUM_LONG),
	PEAK_FLOW_DUR	(MAX_LONG,MAX_LONG),
	SUBCR_COUNT		(PCSA,PCSA),
	CONC_FLOW	(CONCURRENT_FUNC_COMBINER,CONCURRENT_FUNC_REDUCER),
	SESSION_COUNT(SUM_LONG,SUM_LONG),
	SESSION_DUR	(SUM_LONG,SUM_LONG),
	CONC_SESSION	(CONCURRENT_FUNC_COMBINER,CONCURRENT_FUNC_REDUCER)
	;
	
	
	
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for every constant here, because none of them uses the three-argument
	 * constructor.
	 */
	String nameIdSource;
	
	APN_RNCMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	APN_RNCMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
	{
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


	/**
	 * Holds, per DataType, the number of slots all measures need together; it becomes the layout
	 * given to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each value maps every DataType used by that measure's functions to the
	 * measure's slot index for that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		

		for(APN_RNCMeasure m: values())
			
		{
			// Taking the union of the combiner and reducer types gives a type that both functions
			// use one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			for(DataType d: typeSet) {
				// The running count before the increment is this measure's index, so indices for a
				// type run 0, 1, 2 in declaration order. For example, if DOWN_BYTES and UP_BYTES
				// each used only ListLong, they would get slots 0 and 1, and the count would
				// become 2.
				int i = typeLengthMap.get(d); 
				
				typeLengthMap.put(d, i + 1);			
				indexMap.put(d, i);
			}
			
			// The index maps are stored in ordinal order, so later lookups by this.ordinal()
			// always find an entry for every constant.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}


	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Every accessor relies on the measure's functions using the requested type; otherwise the
	 * per-type lookup yields null and no slot exists for this measure.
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
	 * The primitive and boxed overloads resolve the same ListLong slot, so either one overwrites
	 * the value the other wrote.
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
