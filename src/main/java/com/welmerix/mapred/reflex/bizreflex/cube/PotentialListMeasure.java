/*
 * Defines the measures of a cube as enum constants, each carrying a combiner and a reducer
 * Function, and works out where each measure's values sit inside a shared MeasureSet. The static
 * block runs once, after every constant is built. It starts a slot counter at zero for each data
 * type and gives each measure the next free slot for every type its two functions use.
 * newMeasureSet passes the final per-type counts to Collection.init. The typed get and set methods
 * then reach a measure's slot by looking up its index for the matching list type.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum PotentialListMeasure implements MeasureInterface{
	Count(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	/**
	 * Both functions are resolved once in the constructor from the FunctionGetInterface argument,
	 * and the static block reads their type lists to assign slots.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Left null by the two-argument constructor, which is the one Count uses.
	 */
	String nameIdSource;
	/**
	 * Slot count per DataType across all measures of this enum. It is complete only after the
	 * static block finishes, and newMeasureSet relies on it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal. Each value maps a DataType to this measure's position in the matching
	 * MeasureSet list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static
	{	
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		EnumMap<DataType, Integer> indexMap;
		HashSet<DataType> typeSet;
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		// Enum constants are constructed before the static block runs, so values() and each
		// constant's function fields are already usable here.
		for(PotentialListMeasure m : values())
		{
			// Merging the combiner and reducer types into one set means a type used by both
			// functions takes only one slot for this measure.
			typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			indexMap = new EnumMap<DataType, Integer>(DataType.class);
			int i;
			for(DataType d : typeSet)
			{
				// Each type has its own counter, so the HashSet's iteration order does not change
				// the result. For example, if two measures both used ListLong, the first would get
				// slot 0, the second slot 1, and typeLengthMap would end at 2 for ListLong.
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	PotentialListMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}
	
	PotentialListMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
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
	 * Hands back the shared map itself, so a caller that edits it changes every later lookup for
	 * this measure.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when neither of this measure's functions uses type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Every MeasureSet made here is sized from the same typeLengthMap, so slot indices from any
	 * constant of this enum fit any set it returns.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each accessor from here down reads or writes the one slot this measure owns in the list for
	 * a single type. Call it only for a type the measure's functions declare, since other types
	 * have no entry in the index map.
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
	 * The primitive is boxed into lLong. The Long overload below writes the same slot.
	 */
	public void setLong(MeasureSet c, long d) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}

	public void setLong(MeasureSet c, Long d) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), d);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> d) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), d);
	}
	
	public void setDouble(MeasureSet c, Double d) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), d);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> d) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), d);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer d) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), d);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> d) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), d);
	}
	
	public void setString(MeasureSet c, String s) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), s);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer d) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), d);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> d) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), d);
	}
}
