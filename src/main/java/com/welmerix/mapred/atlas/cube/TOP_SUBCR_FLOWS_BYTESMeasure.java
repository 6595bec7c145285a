/*
 * Defines the three measures of a cube, FLOW_COUNT, BYTES_COUNT and COUNT, and gives each one
 * SUM_LONG for both the combiner and the reducer stage. The static block runs after the constants
 * exist. It gives each measure one index for each DataType its two functions use, and it counts
 * how many slots each type needs in total. newMeasureSet passes those counts to Collection.init.
 * The getters and setters then reach a measure's value in a MeasureSet through that measure's
 * index for the matching type, so the indices assume a set built by newMeasureSet.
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

public enum TOP_SUBCR_FLOWS_BYTESMeasure implements MeasureInterface {
  	FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), BYTES_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG);	
  	
  	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for all three constants, because each one uses the two-argument constructor.
	 */
	String nameIdSource;
	/**
	 * Number of slots each DataType needs across all measures; every type starts at 0 and grows by
	 * one for each measure whose functions use it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by measure ordinal; each value maps a DataType to that measure's position in the
	 * matching typed list of a MeasureSet.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (TOP_SUBCR_FLOWS_BYTESMeasure m : TOP_SUBCR_FLOWS_BYTESMeasure.values()) {

			// Enum constants are built before this static block runs, so their functions are
			// already set here. Merging both type lists in a HashSet gives a type used by both the
			// combiner and the reducer only one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
		
			// Worked example: if both SUM_LONG functions list only ListLong, FLOW_COUNT gets index
			// 0, BYTES_COUNT 1 and COUNT 2, and ListLong ends at 3 in typeLengthMap. Indices
			// follow declaration order, so reordering the constants moves their slots.
			for (DataType d : (typeSet)) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	private TOP_SUBCR_FLOWS_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();		
	}

	private TOP_SUBCR_FLOWS_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null when neither of this measure's functions uses type d.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}


	/**
	 * Each getter looks up this measure's index for one list type and reads that list at it; the
	 * index lookup yields null for a type the measure does not use.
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
	 * Both setLong overloads write the same ListLong slot; the primitive argument is boxed when it
	 * is stored.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}	
	
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}  	
}
