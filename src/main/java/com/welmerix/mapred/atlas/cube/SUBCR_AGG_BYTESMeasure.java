/*
 * Defines the measures of the SUBCR_AGG_BYTES cube, each carrying the function used in the combine
 * step and the one used in the reduce step, and lays them out in a shared MeasureSet. A static
 * pass collects the value types each measure's two functions list and gives the measure one slot
 * per distinct type, counting slots per type across all measures. newMeasureSet sizes a set from
 * those counts. The typed get and set methods find this measure's slot for the requested type
 * through an ordinal-keyed index map.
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

public enum SUBCR_AGG_BYTESMeasure implements MeasureInterface{
	/**
	 * Both constants name SUM_LONG for the combine and reduce step; because the static pass merges
	 * the two functions' type lists into a set, a type listed by both gets only one slot.
	 */
	BYTES(FunctionName.SUM_LONG ,FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG ,FunctionName.SUM_LONG);
	Function combinerFunction, reducerFunction;
	String nameIdSource;
	
	/**
	 * Resolves both function names into Function objects once, when the constant is created; the
	 * static pass later reads their type lists.
	 */
	SUBCR_AGG_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	/**
	 * Same as the two-argument form but also records a name-id source, which the two-argument form
	 * leaves null.
	 */
	SUBCR_AGG_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf,String source){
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
	
	//Measure set specific implementation

	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, so a measure's slots are found through its position in values(); each
	 * inner map gives the slot for every type that measure uses.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	
	/**
	 * Builds the layout in ordinal order with one counter per type, so the order in which the
	 * HashSet yields types within one measure changes no index. If SUM_LONG listed only ListLong,
	 * BYTES would take long slot 0, FLOW_COUNT long slot 1, and the ListLong count would end at 2.
	 */
	static
	{
		typeLengthMap = new EnumMap(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d:DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(SUBCR_AGG_BYTESMeasure m : SUBCR_AGG_BYTESMeasure.values())
		{
			// Union of both functions' types; the HashSet drops a type listed twice so it is
			// counted once.
			HashSet<DataType> typeSet = new HashSet(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d)
	{
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Sizes each typed list from the totals gathered above, so the values of all measures sit side
	 * by side in the one set.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Like every accessor below, this asks the measure's index map for the slot of one type; a
	 * type neither function lists has no entry, and the lookup yields null.
	 */
	public Long getLong(MeasureSet c)
	{
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	public ArrayList<Long> getListLong(MeasureSet c)
	{
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	public Double getDouble(MeasureSet c)
	{
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	public ArrayList<Double> getListDouble(MeasureSet c)
	{
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	{
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
	{
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c)
	{
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c)
	{
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
	{
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * The setters mirror the getters, each writing into this measure's slot for the named type.
	 */
	public void setLong(MeasureSet c ,long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong) ,data);
	}
	public void setLong(MeasureSet c ,Long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong) ,data);
	}
	public void setListLong(MeasureSet c ,ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong) ,data);
	}
	public void setDouble(MeasureSet c ,Double data)
	{
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble) ,data);
	}
	public void setListDouble(MeasureSet c ,ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble) ,data);
	}
	public void setPCSAByteBuffer(MeasureSet c ,ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer) ,data);
	}
	public void setListPCSAByteBuffer(MeasureSet c ,ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer) ,data);
	}
	public void setString(MeasureSet c ,String data)
	{
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString) ,data);
	}
	public void setCISByteBuffer(MeasureSet c ,ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer) ,data);
	}
	public void setListCISByteBuffer(MeasureSet c ,ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer) ,data);
	}

	
	
}
