/*
 * Describes seven measures of a cube, each pairing a combiner and a reducer function, and gives
 * every measure fixed positions in the typed lists of a MeasureSet. The static block walks the
 * constants in declaration order and gives each one the next free slot for every data type its two
 * functions use. It records those slots by ordinal in measureIndexMap and the running totals in
 * typeLengthMap. newMeasureSet passes the totals to Collection.init for a fresh set, and each
 * typed getter or setter looks up this measure's slot for its type and reads or writes that list
 * element.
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

public enum CPTInPrspBCBPIntMeasure implements MeasureInterface {

	DOB_TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Loc_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Reg_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_Con_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XAt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XPa_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	DOB_XOt_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);

	/**
	 * Resolved once per constant from the FunctionGetInterface given to the constructor; the
	 * static block reads its type list to decide which typed lists the measure needs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for every constant here, since all use the two-argument constructor.
	 */
	String nameIdSource;
	/**
	 * Per data type, the number of slots all measures together occupy; after class initialization
	 * these are the sizes handed to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its own slot index per data type; a type that neither of the
	 * measure's functions uses has no entry.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>>  measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static {
		// Every type starts at zero so the later lookup never unboxes a missing count.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Done here rather than in the constructor because enum constructors run before these
		// static maps exist, and Java forbids them from reading such fields. For example, were
		// SUM_LONG's type list just ListLong, DOB_TTS_B would get ListLong slot 0, DOB_Loc_B slot
		// 1, and so on up to DOB_XOt_B at 6, leaving a count of 7.
		for (CPTInPrspBCBPIntMeasure m : CPTInPrspBCBPIntMeasure.values()) {
			// The set merges both type lists, so a type used by combiner and reducer alike takes
			// one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,  i+1);
				indexMap.put(d, i);
			}
			// Keyed by ordinal, so reordering or inserting constants renumbers the slots of every
			// later one.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	private CPTInPrspBCBPIntMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	private CPTInPrspBCBPIntMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String source) {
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Builds an empty set sized from typeLengthMap, which holds the totals every constant's
	 * indices fall below.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * If this measure's functions do not use ListLong, the index lookup yields null, and unboxing
	 * it for List.get throws NullPointerException; every typed accessor below behaves the same for
	 * its own type.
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
	 * List.set only replaces, so the list must already hold an element at this index.
	 */
	public void setLong(MeasureSet c, long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setLong(MeasureSet c, Long data)
	{
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	public void setListLong(MeasureSet c, ArrayList<Long> data)
	{
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	public void setDouble(MeasureSet c, Double data)
	{
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data)
	{
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data)
	{
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data)
	{
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data)
	{
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
