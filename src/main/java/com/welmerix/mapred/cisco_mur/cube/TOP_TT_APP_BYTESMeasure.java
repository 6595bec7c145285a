/*
 * Supplies the measure layout for this cube, with the same slot-numbering logic as the other
 * measure enums but no constants declared. Because the enum has no values, the static block
 * assigns no indices: every entry of typeLengthMap stays 0 and measureIndexMap stays empty.
 * newMeasureSet therefore builds a MeasureSet whose typed lists are sized for zero slots. The
 * instance accessors have no constant to be called on.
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

public enum TOP_TT_APP_BYTESMeasure implements MeasureInterface{
	/**
	 * The lone semicolon ends an empty constant list, which Java requires before fields and
	 * methods can follow.
	 */
	;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds per-type slot totals; with no measures, every total remains 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure ordinal to its type-to-slot map; it stays empty here because values() returns
	 * no elements.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
	
	static {
		// Seeding every type with 0 gives typeLengthMap an entry for each DataType, so the
		// unboxing lookups below never meet a missing key and newMeasureSet receives a complete
		// map.
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(TOP_TT_APP_BYTESMeasure m : TOP_TT_APP_BYTESMeasure.values()) {
			// The combiner and reducer type lists are merged, so a type shared by both stages
			// takes one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet)
			{
				// The current count is the measure's index for that type; the count then grows by
				// one, so a second measure using the same type would get index 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Constructors only resolve the functions; indices are assigned later in the static block,
	 * once all constants exist.
	 */
	private TOP_TT_APP_BYTESMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
	}
	
	private TOP_TT_APP_BYTESMeasure(FunctionGetInterface combinerFunction, FunctionGetInterface reducerFunction, String nameIdSource) {
		this.combinerFunction = combinerFunction.getFunction();
		this.reducerFunction = reducerFunction.getFunction();
		this.nameIdSource = nameIdSource;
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

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Looks the measure up by ordinal, so the map's keys follow declaration order.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Every call returns a new set; with no measures, each typed list is initialized for 0 slots.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
		// Each getter reads the position this measure owns in the list for one data type.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	@Override
	public void setLong(MeasureSet c, long data) {
		// Both setLong overloads write the same slot of the long list.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
