/*
 * Defines the two additive measures of a cube, BYTES and HIT_COUNT, and assigns each fixed
 * positions in a MeasureSet. Construction resolves each constant's combiner and reducer names into
 * Function objects. Once the constants exist, the static block reads the functions' data type
 * lists to count slots per type and records each measure's own slot. newMeasureSet builds a set
 * from those counts, and the typed getters and setters turn a measure plus a type into a list
 * index within that set.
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

public enum ALL_SPMeasure implements MeasureInterface{
	BYTES( FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	HIT_COUNT( FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Slot totals per data type, starting at 0 for every type. They are the sizes that
	 * newMeasureSet passes on.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Measure ordinal mapped to that measure's index within each data type list it uses.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>(); 
	
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(ALL_SPMeasure m : values()) {
			// Combining both lists into one set gives a type shared by combiner and reducer a
			// single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				// Counters run per type, so slots follow declaration order. If both measures used
				// only ListLong, BYTES would hold index 0, HIT_COUNT index 1, and the ListLong
				// total would be 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d,i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

    /**
     * The static block depends on these Function objects, and enum construction sets them before
     * it runs.
     */
    ALL_SPMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
    	this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
    }

    ALL_SPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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

	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	
	@Override
	public Integer getIndex(DataType d) {
		// Gives null when this measure has no slot for the type. Passing that null to a list
		// accessor fails with NullPointerException when it is unboxed.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Returns a new set sized by typeLengthMap. List.set can only overwrite an existing position,
	 * so writes need lists already long enough for each index.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	public Long getLong(MeasureSet c) {
		return c.lLong.get(getIndex(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(getIndex(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(getIndex(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(getIndex(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(getIndex(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(getIndex(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c) {
		return c.lString.get(getIndex(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(getIndex(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(getIndex(DataType.ListListCISByteBuffer));
	}

	/**
	 * The primitive and boxed overloads both store into the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(getIndex(DataType.ListLong),data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(getIndex(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(getIndex(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c,Double data) {
		c.lDouble.set(getIndex(DataType.ListDouble),data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(getIndex(DataType.ListListDouble),data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(getIndex(DataType.ListPCSAByteBuffer),data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(getIndex(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(getIndex(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(getIndex(DataType.ListCISByteBuffer),data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(getIndex(DataType.ListListCISByteBuffer),data);
	}
}
