/*
 * Lists the seven measures of the APN_TT_APP cube and decides where each measure's values live
 * inside a MeasureSet. Each measure pairs a combiner Function and a reducer Function, both
 * obtained from FunctionName constants. The static block takes the union of the DataTypes that the
 * two functions report and gives the measure one slot per type from a per-type counter. It records
 * that index map under the measure's ordinal. newMeasureSet passes the final counts to
 * Collection.init, and the typed getters and setters look up this constant's slot for a type
 * before reading or writing the matching list in the set.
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

public enum APN_TT_APPMeasure implements MeasureInterface {
	
	DOWN_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	UP_BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	FLOW_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	FLOW_DURATION(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK_FLOW_DUR(FunctionName.MAX_LONG,FunctionName.MAX_LONG),
	/**
	 * Its slots come from whatever types PCSA's function reports, so only accessors for those
	 * types work on it.
	 */
	SUBCR_COUNT(FunctionName.PCSA,FunctionName.PCSA),
	/**
	 * Only measure whose combiner and reducer differ, so its slot set is the union of both
	 * functions' types.
	 */
	CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER,FunctionName.CONCURRENT_FUNC_REDUCER);

	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Stays null for every constant, all of which use the two-argument constructor.
	 */
	String nameIdSource;
	
	/**
	 * Total slots per DataType across all measures, used to size each new MeasureSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure's ordinal to its DataType-to-slot map; a missing type means the measure
	 * stores nothing of that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (APN_TT_APPMeasure m : values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			// Merging into a set gives a type reported by both functions a single shared slot.
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so HashSet order does not affect the indices; only
			// measure order does. For example, if SUM_LONG reported only ListLong, DOWN_BYTES,
			// UP_BYTES, FLOW_COUNT and FLOW_DURATION would take ListLong slots 0 to 3.
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	/**
	 * Functions are fetched once per constant while the enum is built, before the static block
	 * reads their type lists.
	 */
	APN_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	APN_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		// Returns the stored map itself, not a copy.
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		// Returns null when neither of this measure's functions uses type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * No cube id is set here, unlike newDimensionSet; only the per-type sizes are passed on.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
		        	/**
		        	 * Each accessor needs this measure to own a slot of its type. Otherwise the
		        	 * lookup returns null, and unboxing it as the list index throws
		        	 * NullPointerException.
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
	        	 * Setters replace the element at this measure's slot; the other positions of the
	        	 * same list belong to other measures of that type.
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
