/*
 * Assigns each measure of the hits cube a fixed position in the typed lists of a shared MeasureSet
 * record, so values are stored by index rather than by name. A constant would be built from
 * combiner and reducer function sources. Once every constant exists, the static block walks them
 * in ordinal order, reserving the next index of each data type their functions need and tallying
 * how many slots each type requires. newMeasureSet sizes a record from that tally, and every typed
 * accessor looks up the calling measure's index for its type. With no constants declared, every
 * tally stays zero and the index map stays empty.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum TOP_URL_HITSMeasure implements MeasureInterface {
		/**
		 * No constants are listed; one added here needs two FunctionGetInterface arguments to
		 * match a constructor.
		 */
		;

		/**
		 * Assigned in every constructor; the static block asks both functions for their type
		 * lists.
		 */
		Function combinerFunction;
		Function reducerFunction;
		/**
		 * Null for constants built with the two-argument constructor.
		 */
		String nameIdSource;

		/**
		 * Per-type slot totals over all measures, one past the highest index given out for each
		 * type; newMeasureSet sizes each list from this.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
				DataType.class);
		/**
		 * Keyed by ordinal; a measure's map lacks any type that neither of its functions uses.
		 */
		static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		// Give every measure its own slot in each typed list used by its functions
		static {

			// Constants already exist when this block runs, and every type starts at zero so the
			// count lookup below always finds a value.
			for (DataType d : DataType.values()) {
				typeLengthMap.put(d, 0);
			}
			for (TOP_URL_HITSMeasure m : TOP_URL_HITSMeasure.values()) {

				// Merging both type lists into one set means a type shared by the two functions
				// gets a single slot. Example: measure A lists ListString in both functions and
				// measure B lists ListString and ListLong; A gets ListString 0, B gets ListString
				// 1 and ListLong 0, leaving totals ListString 2 and ListLong 1.
				HashSet<DataType> typeSet = new HashSet<DataType>(m
						.getCombinerFunction().getTypeList());
				typeSet.addAll(m.getReducerFunction().getTypeList());
				EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
						DataType.class);
				for (DataType d : typeSet) {
					// This measure takes the current total as its index, and the increment keeps
					// the next measure from reusing it.
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					indexMap.put(d, i);
				}

				measureIndexMap.put(m.ordinal(), indexMap);
			}
		}

		/**
		 * Both functions are resolved from their sources once, at constant construction.
		 */
		private TOP_URL_HITSMeasure(FunctionGetInterface cf,
				FunctionGetInterface rf) {
			this.combinerFunction = cf.getFunction();
			this.reducerFunction = rf.getFunction();
		}

		private TOP_URL_HITSMeasure(FunctionGetInterface cf,
				FunctionGetInterface rf, String source) {
			this.combinerFunction = cf.getFunction();
			this.reducerFunction = rf.getFunction();
			this.nameIdSource = source;
		}

		public Function getCombinerFunction() {
			return this.combinerFunction;
		}

		public Function getReducerFunction() {
			return this.reducerFunction;
		}

		public String getNameIdSource() {
			return this.nameIdSource;
		}

		/**
		 * The shared per-measure map is returned directly, so changing it changes every later
		 * lookup.
		 */
		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			return measureIndexMap.get(ordinal());
		}
		
		/**
		 * Null when type d is used by neither of the measure's functions.
		 */
		public Integer getIndex(DataType d) {
			return measureIndexMap.get(ordinal()).get(d);
		}

		/**
		 * Lists are sized from typeLengthMap, so one record holds the slots of all measures
		 * together.
		 */
		public static MeasureSet newMeasureSet() {
			MeasureSet m = new MeasureSet();
			Collection.init(m, typeLengthMap);
			return m;
		}

		/**
		 * Getters find this measure's slot for their one data type and read that position in the
		 * matching list; the index is null when the measure does not use the type.
		 */
		public Long getLong(MeasureSet c) {
			return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
		}

		public ArrayList<Long> getListLong(MeasureSet c) {
			return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
		}

		public Double getDouble(MeasureSet c) {
			return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
		}

		public ArrayList<Double> getListDouble(MeasureSet c) {
			return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
		}

		public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
			return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
		}

		public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
			return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
		}

		public String getString(MeasureSet c) {
			return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
		}

		public ByteBuffer getCISByteBuffer(MeasureSet c) {
			return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));

		}

		public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
			return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
		}

		/**
		 * Setters overwrite the value at the measure's slot instead of appending, so the record
		 * should come from newMeasureSet.
		 */
		public void setLong(MeasureSet c, long data) {
			c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
		}

		/**
		 * Boxed form of the setter above; both write the ListLong slot.
		 */
		public void setLong(MeasureSet c, Long data) {
			c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
		}

		public void setListLong(MeasureSet c, ArrayList<Long> data) {
			c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
		}

		public void setDouble(MeasureSet c, Double data) {
			c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
		}

		public void setListDouble(MeasureSet c, ArrayList<Double> data) {
			c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
		}

		public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
			c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
		}

		public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
			c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
			
		}

		public void setString(MeasureSet c, String data) {
			c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
		}

		public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
			c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
		}

		/**
		 * Same slot lookup as the other setters, for the nested ByteBuffer list type.
		 */
		public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
			c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
		}
}
