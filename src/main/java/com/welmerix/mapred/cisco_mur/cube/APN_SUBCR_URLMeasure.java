/*
 * Lists the six measures of the APN_SUBCR_URL cube and decides where each measure's values live
 * inside a MeasureSet. Each measure pairs a combiner Function and a reducer Function, both
 * obtained from FunctionName constants. The static block takes the union of the DataTypes that the
 * two functions report and gives the measure one slot per type by bumping a per-type counter. It
 * stores that index map under the measure's ordinal. newMeasureSet passes the final counts to
 * Collection.init, and each typed getter and setter looks up this constant's slot for its type
 * before touching the matching list in the set.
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

public enum APN_SUBCR_URLMeasure implements MeasureInterface {
	
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	HIT_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK_HIT_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
	/**
	 * Only measure whose combiner and reducer differ, so its slots cover the union of both
	 * functions' types.
	 */
	CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Every constant here uses the two-argument constructor, so this stays null for all of them.
	 */
	String nameIdSource;
	
	/**
	 * Total slots per DataType across all measures, built by the static block and used to size
	 * each new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure's ordinal to its DataType-to-slot map; a type absent from the inner map means
	 * the measure has no value of that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (APN_SUBCR_URLMeasure m : values()) {
			// Merging into a set means a type reported by both functions, or twice by one, gets
			// one shared slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type draws from its own counter, so the HashSet's iteration order does not
			// change any index; only the order of measures does. For example, if SUM_LONG reported
			// only ListLong, DOWN_BYTES would take ListLong slot 0, UP_BYTES 1, HIT_COUNT 2 and
			// HIT_DURATION 3.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Functions are fetched once per constant as the enum is built, before the static block reads
	 * their type lists.
	 */
	APN_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	APN_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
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
		// Returns the stored map itself, so a caller's changes alter every later lookup.
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		// Returns null when neither of this measure's functions uses type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Unlike newDimensionSet, no cube id is set here; only the per-type sizes are passed on.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
		        	/**
		        	 * Each accessor assumes this measure owns a slot of its type. Otherwise the
		        	 * index lookup returns null, and unboxing it throws NullPointerException.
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
	        	 * Setters replace the element at this measure's slot; other measures of the same
	        	 * type hold the other positions of that same list.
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
