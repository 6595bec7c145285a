/*
 * Lists the seven measures of one cube, each with a combiner function and a reducer function, and
 * lays them out in a MeasureSet by DataType. After all constants are built, a static block walks
 * them in declaration order. It tallies how many slots each DataType needs and records, per
 * measure, the slot it owns for each type its functions use. newMeasureSet builds a set from those
 * tallies, and each getter or setter resolves the calling measure's slot for one DataType before
 * touching the matching list in the set.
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

public enum APN_RNC_BASEMeasure implements MeasureInterface {
	
	/**
	 * The functions are resolved from their names once, at construction, and declaration order
	 * decides the slot each measure is given.
	 */
	DOWN_BYTES	(SUM_LONG,SUM_LONG),  	
	UP_BYTES	(SUM_LONG,SUM_LONG),
	FLOW_COUNT	(SUM_LONG,SUM_LONG),
	FLOW_DURATION(SUM_LONG,SUM_LONG),
	PEAK_FLOW_DUR	(MAX_LONG,MAX_LONG),
	SUBCR_COUNT		(PCSA,PCSA),
	CONC_FLOW	(CONCURRENT_FUNC_COMBINER,CONCURRENT_FUNC_REDUCER)	
	;
	
	
	
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Null for all seven constants, because none uses the constructor that takes a source.
	 */
	String nameIdSource;
	
	APN_RNC_BASEMeasure(FunctionGetInterface cf, FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	APN_RNC_BASEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source)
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
	 * The total slots per DataType across all measures, starting at zero for every type, so a type
	 * no measure uses keeps a count of 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its per-type slot indices; an entry covers only the types that
	 * measure's two functions use.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		

		for(APN_RNC_BASEMeasure m: values())
			
		{
			// Combiner and reducer types are merged in a set, so a type that appears in both
			// functions still takes one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			for(DataType d: typeSet) {
				// The count read before the increment becomes this measure's index. For example,
				// if DOWN_BYTES, UP_BYTES and FLOW_COUNT each used only ListLong, they would
				// receive 0, 1 and 2.
				int i = typeLengthMap.get(d); 
				
				typeLengthMap.put(d, i + 1);			
				indexMap.put(d, i);
			}
			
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
	 * Each accessor assumes the requested type belongs to this measure's functions; if it does
	 * not, the slot lookup returns null.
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
	 * Writes to the same ListLong slot as the boxed overload below.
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
