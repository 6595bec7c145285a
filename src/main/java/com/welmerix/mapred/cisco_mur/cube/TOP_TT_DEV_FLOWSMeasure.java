/*
 * Places each measure's values at fixed positions inside a shared MeasureSet, whose typed lists
 * (lLong, lDouble, lString, the byte buffer lists and their list-of-list forms) hold the values of
 * all measures side by side. Each constant carries a combiner and a reducer Function. At class
 * load the static block reads the data types those functions declare and hands out per-type slot
 * numbers. newMeasureSet builds a set from the resulting counts, and each typed getter or setter
 * looks up this constant's slot for its type before touching that list.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum TOP_TT_DEV_FLOWSMeasure implements MeasureInterface{
	;
	
	/**
	 * Obtained once in the constructor from the given FunctionGetInterface values; their
	 * getTypeList results decide which typed slots this measure receives.
	 */
	Function combinerFunction, reducerFunction;
	String nameIdSource;
	/**
	 * Number of slots handed out so far for each data type. After the static block it is the count
	 * passed to Collection.init for every new MeasureSet, and every type starts at zero, including
	 * types no measure uses.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Keyed by ordinal and filled by the static block, because enum constructors run before the
	 * static fields declared after the constants are assigned, so a constructor cannot do this
	 * work.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap;

	// give each measure its own slot index for every data type its functions use
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for(TOP_TT_DEV_FLOWSMeasure m: values()) {
			
			// Union of both functions' types, so a type used by both the combiner and the reducer
			// takes one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so the HashSet's iteration order does not change the
			// result. Example: if the first measure uses ListLong and ListDouble and the second
			// uses only ListLong, the ListLong slots are 0 and 1, the first measure gets
			// ListDouble slot 0, and the counts end at ListLong 2 and ListDouble 1.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d); 
				typeLengthMap.put(d, i+1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private TOP_TT_DEV_FLOWSMeasure(FunctionGetInterface cf,FunctionGetInterface rf)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	private TOP_TT_DEV_FLOWSMeasure(FunctionGetInterface cf,FunctionGetInterface rf, String source)
	{
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	

	@Override
	public Function getCombinerFunction()
	{
		return this.combinerFunction;		
	}

	@Override
	public Function getReducerFunction()
	{
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return this.nameIdSource;
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * The static block has already run once this enum is loaded, so the counts are final here;
	 * every call builds a new MeasureSet.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Every accessor below needs this measure's functions to have declared the matching type;
	 * otherwise the measure has no slot of that type and the lookup yields null instead of an
	 * index.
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
	 * Writes at this measure's slot in place, so the set must have the layout newMeasureSet gives
	 * it. The primitive overload boxes the value before storing it.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data) ;
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data) ;
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}


}
