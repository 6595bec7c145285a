/*
 * Declares the seven measures of the APN_SEG_URL cube, each pairing a combiner function with a
 * reducer function resolved from FunctionName entries. After all constants exist, the static
 * initializer gives each measure one slot in every data-type list that either of its functions
 * names, and it counts the slots each type needs across the cube. newMeasureSet passes those
 * counts to Collection.init. The typed getters and setters then locate a measure's value through
 * its own index map, which is looked up by ordinal.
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

/**
 * Slots are numbered per type in declaration order, so reordering or inserting measures moves the
 * slots of later measures sharing a type.
 */
public enum APN_SEG_URLMeasure implements MeasureInterface {

	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
	SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA),
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER),
	;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * All constants use this constructor, so nameIdSource is null for every one of them.
	 */
	APN_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		// The functions are resolved once, when the constant is created, and the getters return
		// these same objects from then on.
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}

	APN_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Holds one map per measure, keyed by ordinal; it is null while the constructors run, like
	 * typeLengthMap, so they must not use it.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();
	// Gives each measure a slot per data type used by its combiner or reducer function
	static {
		for (DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for (APN_SEG_URLMeasure m : APN_SEG_URLMeasure.values())
		{
			// Merging both type lists into a set gives a type named by both functions only one
			// slot. The set's iteration order leaves the numbers unchanged, since each type has
			// its own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class) ;
			// Example: if the first four measures each use only a type T, they take T slots 0 to 3
			// in order, and typeLengthMap ends at 4 for T.
			for (DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(ordinal());
	}
	/**
	 * Returns null for a type that neither of this measure's functions lists.
	 */
	@Override
	public Integer getIndex(DataType d)
	{
		return measureIndexMap.get(ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}
	
	/**
	 * Each typed getter and setter applies only to a measure whose functions list that type; for
	 * any other type the index lookup gives null.
	 */
	public Long getLong(MeasureSet c)
	{
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong(MeasureSet c)
	{
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble(MeasureSet c)
	{
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble(MeasureSet c)
	{
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	public ByteBuffer getPCSAByteBuffer(MeasureSet c)
	{
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c)
	{
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString(MeasureSet c)
	{
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer(MeasureSet c)
	{
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c)
	{
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	 * Both overloads write the same long slot; the primitive one is boxed first.
	 */
	public void setLong(MeasureSet c, long data)
	{
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	public void setLong(MeasureSet c, Long data)
	{
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);
	}
	public void setDouble(MeasureSet c, Double data)
	{
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	public void setString(MeasureSet c, String data)
	{
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
	
}
