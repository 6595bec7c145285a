/*
 * Lists the six measures of this cube, each with a combiner Function and a reducer Function, and
 * decides where each measure's value lives inside a MeasureSet. A static block, run after all
 * constants exist, assigns every measure a slot in each DataType list its two functions use and
 * totals the slots per type. newMeasureSet hands those totals to Collection.init, and the typed
 * get and set methods use a measure's recorded slot to reach its value. Because the layout is
 * static and shared, sets used with these accessors must be created by this enum's newMeasureSet.
 */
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

public enum RAT_SUBCR_DEV_APPMeasure implements MeasureInterface {
	/**
	 * The first FunctionName is the combiner and the second the reducer; both are turned into
	 * Function objects by the constructor at class load.
	 */
	DOWN_BYTES(
				FunctionName.SUM_LONG,			
				FunctionName.SUM_LONG			
		  ),
	UP_BYTES(
				FunctionName.SUM_LONG,			
				FunctionName.SUM_LONG			
		  ),
	HIT_COUNT(
				FunctionName.SUM_LONG,			
				FunctionName.SUM_LONG			
		  ),
	HIT_DURATION(
				FunctionName.SUM_LONG,			
				FunctionName.SUM_LONG			
		  ),
	PEAK_HIT_DUR(
				FunctionName.MAX_LONG,			
				FunctionName.MAX_LONG			
		  ),
	/**
	 * The only constant whose two function names differ, so the union below can place it in more
	 * than one type list.
	 */
	CONC_HIT(
			FunctionName.CONCURRENT_FUNC_COMBINER,			
			FunctionName.CONCURRENT_FUNC_REDUCER			
	  ),


	;
	
	/**
	 * Assigned in the constructor and never reassigned; no constant here passes a source, so
	 * nameIdSource is null for all of them.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Total slots per DataType list across all measures, built by the static block and used to
	 * size every new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * For each measure ordinal, the slot index in every DataType list the measure uses; unused
	 * types are absent.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	
	// Give each measure its own slot in the per-type lists used by both its functions
	static {
		
		// This block runs only after all constants are constructed, which is why values() and the
		// functions can be used here.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		// Starting each type at zero keeps the read-then-increment below from unboxing a missing
		// entry.
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(RAT_SUBCR_DEV_APPMeasure m : RAT_SUBCR_DEV_APPMeasure.values())
		{
			// Merging both functions' type lists means a shared type gets one slot for the
			// measure, not one per function.
			HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Counters are kept per type, so the order the HashSet yields types in makes no
			// difference; a measure's slot in a list equals how many earlier measures use that
			// type. For example, if the first three measures each use only ListLong, HIT_COUNT
			// gets ListLong slot 2 and the ListLong total reaches 3 after it.
			for(DataType d : typeSet)
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// The ordinal key ties slots to declaration order; inserting or moving constants
			// changes the slots of all measures after them.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
		
	}	
	
	
	RAT_SUBCR_DEV_APPMeasure(FunctionGetInterface cf,FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	RAT_SUBCR_DEV_APPMeasure(FunctionGetInterface cf,FunctionGetInterface rf, String source)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	public Function getCombinerFunction()
	{
		return combinerFunction;
	}

	public Function getReducerFunction()
	{
		return reducerFunction;
	}
	public String getNameIdSource()
	{
		return nameIdSource;
	}
	
	/**
	 * The returned map is the shared one, so editing it changes where every accessor of this
	 * measure reads and writes.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return measureIndexMap.get(ordinal());
	}
	public Integer getIndex(DataType d)
	{
		return measureIndexMap.get(ordinal()).get(d);
	}
			
	/**
	 * Accessor indices match only the layout built from this enum's typeLengthMap, so these
	 * measures need sets created here.
	 */
	public static MeasureSet newMeasureSet()
	{
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	
	/**
	 * Each getter reads the list for one type at this measure's slot in it; if the measure has no
	 * slot for that type the index found is null.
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


	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString(MeasureSet c)
	{
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Setters replace the value at the measure's slot in place, keeping the layout from
	 * newMeasureSet unchanged.
	 */
	public void setLong(MeasureSet c,long data)
	{
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	/**
	 * Boxed variant, allowing a null to be stored in the slot.
	 */
	public void setLong(MeasureSet c,Long data)
	{
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong),data);
	}
	public void setListLong(MeasureSet c,ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong),data);
	}
	public void setDouble(MeasureSet c,Double data)
	{
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble),data);
	}
	public void setListDouble(MeasureSet c,ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble),data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	public void setString(MeasureSet c,String data)
	{
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString),data);
	}
	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer),data);
	}

		
}
