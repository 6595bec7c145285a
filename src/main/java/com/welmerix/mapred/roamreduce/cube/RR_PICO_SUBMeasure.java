/*
 * Declares the five measures of the RR_PICO_SUB cube, each pairing a combiner Function with a
 * reducer Function taken from FunctionName. A static pass merges the types that both functions
 * list and gives each measure one slot per type from a counter per type shared by all measures,
 * storing the map under the measure's ordinal in measureIndexMap. The resulting per-type totals in
 * typeLengthMap go to Collection.init in newMeasureSet. The typed accessors find this measure's
 * slot for a type and access that position in a MeasureSet, so the declaration order fixes the
 * layout.
 */
package com.welmerix.mapred.roamreduce.cube;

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

/**
 * Measure Enum (similar to schema) for the RR_PICO_SUB cube.
 */
public enum RR_PICO_SUBMeasure implements MeasureInterface {

	/**
	 * Each constant uses the same function for combining and reducing, so its merged type set
	 * equals that one function's type list.
	 */
	RR_DATA_TONNAGE (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	RR_VOICE_TONNAGE (FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	RR_PICO_SUBS_COUNT (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	RR_SUBS_DATA_COUNT (FunctionName.MAX_LONG, FunctionName.MAX_LONG),
	RR_SUBS_VOICE_COUNT (FunctionName.MAX_LONG, FunctionName.MAX_LONG);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * The FunctionName values are resolved to Function objects once, at construction, and the same
	 * objects are returned on every later call.
	 */
	RR_PICO_SUBMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	/**
	 * None of the constants passes a source, so nameIdSource is null for every measure.
	 */
	RR_PICO_SUBMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	public Function getCombinerFunction(){
		return this.combinerFunction;
	}

	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return this.nameIdSource;
	}
	
	/**
	 * Populated only by the static block; during the enum constructors these static fields have
	 * not been assigned yet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Ordinal keys tie each entry to a constant's declared position, so reordering constants moves
	 * their slots.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for (RR_PICO_SUBMeasure m : RR_PICO_SUBMeasure.values()) {
			
			// Merging into a set means a type used by both functions takes one slot; the set's
			// iteration order is unspecified but harmless, as each type is counted separately.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			
			// For example, if SUM_LONG and MAX_LONG listed only ListLong, RR_DATA_TONNAGE would
			// hold ListLong slot 0 and RR_SUBS_VOICE_COUNT slot 4.
			measureIndexMap.put(m.ordinal(), indexMap);
		}	
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands back the stored map from the static block, not a copy.
		return measureIndexMap.get(this.ordinal());
	}
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Passes the total slot count per type over all five measures to Collection.init.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, RR_PICO_SUBMeasure.typeLengthMap);
		return m;
	}
		
		/**
		 * For a type that neither of this measure's functions lists there is no map entry, so the
		 * index is null.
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
		 * Shares the getter's index lookup, so reads and writes for a measure meet at one
		 * position.
		 */
		@Override
		public void setLong(MeasureSet c, long data) {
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
		/**
		 * Writes only this measure's slot; the slots of other measures in the same list are left
		 * as they were.
		 */
		@Override
		public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
			c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
		}
		
}
