/*
 * Defines the measures of one cube as enum constants, each carrying a combiner and a reducer
 * Function taken from a function-name enum. The static block lays out storage. For each measure it
 * gives one slot per data type that either function lists, numbering slots per type in constant
 * order, and records how many slots each type needs in total. newMeasureSet sizes a MeasureSet
 * from those totals. The typed getters and setters find a measure's slot through its ordinal and
 * read or write it in the matching list of the MeasureSet.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;
import com.welmerix.mapred.common.function.FunctionName;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum VSUK_CUBEMeasure implements MeasureInterface {
	
	SUBCR_ID(FunctionName.NOP, FunctionName.NOP), //index = 0
	/**
	 * The Merge name here comes from the ner function package; only SUBCR_ID uses the NOP of the
	 * imported common FunctionName.
	 */
	FEED_TYPE(com.welmerix.mapred.ner.function.FunctionName.Merge, com.welmerix.mapred.ner.function.FunctionName.Merge), //index = 0
	DATA_TERM(com.welmerix.mapred.ner.function.FunctionName.Merge, com.welmerix.mapred.ner.function.FunctionName.Merge), //index = 1
	DATA_ORIG(com.welmerix.mapred.ner.function.FunctionName.Merge, com.welmerix.mapred.ner.function.FunctionName.Merge), //index = 2
	ACTUAL_TRANS(com.welmerix.mapred.ner.function.FunctionName.Merge, com.welmerix.mapred.ner.function.FunctionName.Merge); //index = 3

	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Running count of slots per data type over all measures; after the static block it holds the
	 * total that each MeasureSet must provide.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so inserting or reordering constants shifts the slots of every measure
	 * after the change.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		// Every type starts at zero so that the lookup below never yields null when a type is met
		// for the first time.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for(VSUK_CUBEMeasure m : VSUK_CUBEMeasure.values()) {
			// Union of both functions' types, so a type listed by both combiner and reducer still
			// gets a single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// The current count becomes this measure's slot, then the count moves on; if
				// ListString stands at 1 when DATA_TERM is reached, DATA_TERM takes slot 1 and the
				// next Merge measure takes 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Only stores the Function instances; the static maps are not touched here because the static
	 * block fills them after all constants exist.
	 */
	private VSUK_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	private VSUK_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		// Returns the map stored in measureIndexMap itself, so a caller that changes it alters
		// this measure's slot layout for everyone.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		// Gives null when neither of this measure's functions lists the type.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Collection.init receives the per-type totals, so every set made here shares the layout
		// built in the static block.
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter and setter below follows one pattern: look up this measure's slot for the type
	 * in measureIndexMap, then read or write that position in the MeasureSet list for the type.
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
	
	public java.nio.ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	public ArrayList<java.nio.ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public java.nio.ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<java.nio.ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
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
	
	public void setPCSAByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	public void setCISByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
