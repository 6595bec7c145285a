/*
 * Defines the measures of the RAT_SUBCR_DEV_URL cube. Each constant pairs a combiner Function with
 * a reducer Function and keeps its value in slots of whatever DataTypes those two functions use.
 * The static block takes, for each measure, the union of both functions' type lists, gives the
 * measure one slot per distinct type and sums the slots each type needs. newMeasureSet builds an
 * empty MeasureSet from those sums. The typed getters and setters find this measure's slot for the
 * requested type and read or write it in the MeasureSet they are given.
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

public enum RAT_SUBCR_DEV_URLMeasure implements MeasureInterface {

		/**
		 * CONC_HIT is the only constant whose combiner and reducer differ, so its slots come from
		 * the union of two distinct type lists.
		 */
		DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
		UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
		HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
		HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
		PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG), 
		CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

		/**
		 * Both Functions are resolved once, from the FunctionName values, when the constant is
		 * built.
		 */
		Function combinerFunction;
		Function reducerFunction;
		String nameIdSource;
		
		/**
		 * Every constant here uses this two-argument form, so nameIdSource stays null for all of
		 * them.
		 */
		RAT_SUBCR_DEV_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
			combinerFunction = cf.getFunction() ;
			reducerFunction = rf.getFunction();
		}
		
		RAT_SUBCR_DEV_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
			combinerFunction = cf.getFunction() ;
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
		
		/**
		 * Slot counts per type summed over all measures; newMeasureSet passes these to
		 * Collection.init.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Keyed by ordinal, so reordering the constants reassigns both keys and slots. A type
		 * absent from a measure's map means that measure has no slot of that type.
		 */
		static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		static {
			for(DataType d: DataType.values()) {
				typeLengthMap.put(d, 0);
			}
			for(RAT_SUBCR_DEV_URLMeasure m: RAT_SUBCR_DEV_URLMeasure.values()) {
				// The set merges the two phases' types, so a type named by both functions, or
				// named twice, still takes one slot. For example, if combiner and reducer each
				// list ListLong, the measure gets a single ListLong slot.
				HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
				typeSet.addAll(m.getReducerFunction().getTypeList());
				EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
				// HashSet iteration order is unspecified, but each type has its own counter, so
				// the slot a measure gets for a type does not depend on the order of this loop.
				for(DataType d: typeSet) {
					// If the first two measures both use ListLong, they receive ListLong slots 0
					// and 1, and the ListLong count ends at 2.
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					indexMap.put(d, i);
				}
				measureIndexMap.put(m.ordinal(), indexMap);
			}
		}
		

		/**
		 * Returns the stored map itself, so changes made through it affect every later lookup for
		 * this measure.
		 */
		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			return measureIndexMap.get(this.ordinal());
		}
		
		public Integer getIndex(DataType d) {
			return measureIndexMap.get(this.ordinal()).get(d);
		}
		
		/**
		 * Unlike newDimensionSet, this sets no id; the set only gets sized from the slot counts.
		 */
		public static MeasureSet newMeasureSet() {
			MeasureSet m = new MeasureSet();
			Collection.init(m, typeLengthMap);
			return m;
		}
		
		/**
		 * Each getter looks up this measure's map by ordinal, then the slot for its type. It
		 * applies only to types that the measure's functions declare, since other types have no
		 * entry.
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
		 * Each setter uses the same lookup as the matching getter, so a value written here is read
		 * back from the same slot.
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
