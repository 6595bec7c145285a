/*
 * Defines the GPRS_CUBE measures, each pairing a combiner Function and a reducer Function with an
 * optional nameIdSource. The Functions are fetched once from FunctionName values at construction.
 * The static block collects, per measure, the distinct DataTypes both functions report through
 * getTypeList. It gives each of those types the next free slot in a shared per-type count.
 * newMeasureSet uses those counts to size a MeasureSet. measureIndexMap, keyed by ordinal, lets
 * the typed get and set methods find this measure's slot in the matching list of that set.
 */
package com.welmerix.mapred.bulkstats.cube;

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

public enum GPRS_CUBEMeasure implements MeasureInterface {
	DOUBLE_FIXED(FunctionName.LATEST_DOUBLE,FunctionName.LATEST_DOUBLE),
	DOUBLE_INCREMENTAL(FunctionName.BKSUM_DOUBLE,FunctionName.BKSUM_DOUBLE),
	DOUBLE_GAUGE(FunctionName.SUM_DOUBLE,FunctionName.SUM_DOUBLE),
	/**
	 * Only STRING_FIXED sets a nameIdSource; the other constants return null from getNameIdSource.
	 */
	STRING_FIXED(FunctionName.LATEST_STRING,FunctionName.LATEST_STRING,"SNT_BLK_METRIC_GENERIC_BS");
	Function combinerFunction, reducerFunction;
	String nameIdSource;
	/**
	 * getFunction is called once per constant at construction, and the results are kept for the
	 * life of the enum.
	 */
	private GPRS_CUBEMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		this.combinerFunction=cf.getFunction();
		this.reducerFunction=rf.getFunction();
	}
	private GPRS_CUBEMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source) {
		this.combinerFunction=cf.getFunction();
		this.reducerFunction=rf.getFunction();
		this.nameIdSource=source;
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
	 * Counts how many measure slots each DataType needs across all constants.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its own map from DataType to slot index.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap=new HashMap<Integer, EnumMap<DataType,Integer>>();
	static
	{
		// Seeding every type with 0 keeps the lookups in the loop below from finding null.
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		for(GPRS_CUBEMeasure m:GPRS_CUBEMeasure.values())
		{
			// Merging both type lists in a HashSet means a type used by both functions takes one
			// slot, not two.
			HashSet<DataType> typeSet=new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// HashSet order is unspecified, but a type's slot depends only on how many earlier
			// measures used that type; for example, if DOUBLE_FIXED and DOUBLE_GAUGE both list
			// ListDouble and DOUBLE_INCREMENTAL does not, they get ListDouble slots 0 and 1.
			for(DataType d:typeSet)
			{
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(),indexMap);
		}
		
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	public Integer getIndex(DataType d)
	{
		// Returns null when neither of this measure's functions lists the given type.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m=new MeasureSet();
		// Hands Collection.init the per-type slot counts, one slot for each measure that uses the
		// type.
		Collection.init(m, typeLengthMap);
		return m;
	}
	public Long getLong(MeasureSet c)
	{
		// Each getter and setter resolves its slot through this measure's index map and then the
		// entry for that list's DataType; a type the measure's functions do not report gives a
		// null index.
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
	 * Both setLong overloads, primitive and boxed, write the same ListLong slot.
	 */
	public void setLong(MeasureSet c,long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	public void setLong(MeasureSet c,Long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	
	public void setListLong(MeasureSet c,ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	
	public void setDouble(MeasureSet c,Double data)
	{
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	
	public void setListDouble(MeasureSet c,ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	
	public void setString(MeasureSet c,String data)
	{
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	public void setCISByteBuffer(MeasureSet c,ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	
	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
}
