/*
 * Declares one cube's measures as enum constants that each pair a combiner and a reducer Function,
 * and gives every measure its own slot in the typed lists of a MeasureSet. At class load the
 * static block walks the constants, assigns each measure one index per DataType its two functions
 * use, and counts the slots each type needs. newMeasureSet hands those counts to Collection.init,
 * and every getter and setter reads or writes the measure's slot through measureIndexMap. No
 * constants are declared, so values() is empty, every count stays zero and measureIndexMap stays
 * empty.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum TOP_URL_BYTESMeasure implements MeasureInterface
{
	;

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Resolves both functions once, when the constant is built; nameIdSource stays null with this
	 * form.
	 */
	private TOP_URL_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	/**
	 * Also keeps the name-id source that getNameIdSource returns.
	 */
	private TOP_URL_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Slots each DataType needs across all measures, and also the running counter the static block
	 * draws indices from.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; its initializer runs only after the constants are built, so constructors
	 * must not touch it.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	// Assigns each measure a slot per data type used by its combiner and reducer functions
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (TOP_URL_BYTESMeasure m : values()) {
			// A type used by both the combiner and the reducer enters the set once, so the measure
			// gets one shared slot for it rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// For example, two measures that both use ListLong read counts 0 and 1 as their
				// indices and leave the ListLong count at 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Uses the counts gathered at class load, so the set's layout matches the indices stored
		// in measureIndexMap.
		Collection.init(m, typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
		// If neither of this measure's functions lists ListLong, the EnumMap lookup gives null
		// rather than an index.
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
		// Both setLong overloads write the same ListLong slot.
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
	public void setPCSAByteBuffer(MeasureSet c,
			ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),
				data);
	}
	
	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	@Override
	public void setString(MeasureSet c, String data) {
		// Overwrites the value at the measure's ListString slot, the same position getString
		// reads.
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);		
	}
	
	@Override
	public void setCISByteBuffer(MeasureSet c,
			ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),
				data);
		}
	
	@Override
	public void setListCISByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		// Each setter uses the same index map as the getter of its type, so a value written here
		// is what getListCISByteBuffer returns.
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
}
