/*
 * Declares two measures, each pairing a combiner Function with a reducer Function resolved from
 * FunctionName, and gives each measure per-DataType slots in a MeasureSet's typed lists. The
 * static block merges each constant's two type lists, assigns slot numbers per type in declaration
 * order and keeps the totals in typeLengthMap. newMeasureSet passes those totals to
 * Collection.init, and the typed getters and setters then reach the slot owned by the calling
 * constant.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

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

public enum SrcSortASMeasure implements MeasureInterface {
	/**
	 * Each constant uses the same function as both combiner and reducer. After the merge in the
	 * static block, each therefore takes a single slot per type that its function lists.
	 */
	TTS_BH_SRCPREFIX (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
		CPT_TTS_BH_SRCPREFIX (FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER)
		;
		/**
		 * Both functions are resolved once at construction; the static block reads their type
		 * lists when the class initializes.
		 */
		Function combinerFunction;
		Function reducerFunction;
		/**
		 * Null for both constants, since both use the two-argument constructor.
		 */
		String nameIdSource;

		SrcSortASMeasure(final FunctionGetInterface function, final FunctionGetInterface function1) {
			this.combinerFunction = function.getFunction();
			this.reducerFunction = function1.getFunction();
		}

		SrcSortASMeasure(FunctionGetInterface function,
			FunctionGetInterface function1, String nameIdSource) {
			combinerFunction = function.getFunction();
			reducerFunction = function1.getFunction();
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

		public String getNameIdSource() {
			return nameIdSource;
		}

		/**
		 * Holds the slot total per type, pre-filled with zero so the static block's lookup never
		 * unboxes a missing value. Example: if both functions listed only ListLong,
		 * TTS_BH_SRCPREFIX would take ListLong slot 0 and CPT_TTS_BH_SRCPREFIX slot 1, and the
		 * ListLong total would be 2.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
				DataType.class);

		/**
		 * Keyed by ordinal, so reordering or inserting constants shifts the slot numbers.
		 */
		static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		static {
			for (DataType d : DataType.values()) {
				typeLengthMap.put(d, 0);
			}
			for (SrcSortASMeasure m : SrcSortASMeasure.values()) {
				// The HashSet drops any type that both functions share. Its unordered iteration is
				// harmless, because each type keeps its own counter.
				HashSet<DataType> typeSet = new HashSet<DataType>(m
					.getCombinerFunction().getTypeList());
				typeSet.addAll(m
					.getReducerFunction().getTypeList());
				EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
						DataType.class);
				for (DataType d : typeSet) {
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					indexMap.put(d, i);
				}
				measureIndexMap.put(m.ordinal(), indexMap);
			}
		}

		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			return measureIndexMap.get(this.ordinal());
		}

		public Integer getIndex(DataType d) {
			return measureIndexMap.get(this.ordinal()).get(d);
		}

		/**
		 * Each call builds a new set whose layout follows the totals assigned in the static block.
		 */
		public static MeasureSet newMeasureSet() {
			MeasureSet m = new MeasureSet();
			Collection.init(m, typeLengthMap);
			return m;
		}

		/**
		 * Indexes the set's list for one type with this constant's slot. The type must be one that
		 * the constant's functions list: otherwise the slot is null, and unboxing it into an index
		 * throws NullPointerException.
		 */
		public Long getLong(MeasureSet c) {
			return c.lLong.get(measureIndexMap.get(this.ordinal())
					.get(DataType.ListLong));
		}

		public ArrayList<Long> getListLong(MeasureSet c) {
			return c.llLong.get(measureIndexMap.get(this.ordinal()).get(
					DataType.ListListLong));
		}

		public Double getDouble(MeasureSet c) {
			return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(
					DataType.ListDouble));
		}

		public ArrayList<Double> getListDouble(MeasureSet c) {
			return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(
					DataType.ListListDouble));
		}

		public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
			return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
					DataType.ListPCSAByteBuffer));
		}

		public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
			return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
					DataType.ListListPCSAByteBuffer));
		}

		public String getString(MeasureSet c) {
			return c.lString.get(measureIndexMap.get(this.ordinal()).get(
					DataType.ListString));
		}

		public ByteBuffer getCISByteBuffer(MeasureSet c) {
			return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
					DataType.ListCISByteBuffer));
		}

		public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
			return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(
					DataType.ListListCISByteBuffer));
		}

		
		/**
		 * The primitive and boxed overloads write the same ListLong slot; the primitive value is
		 * boxed first.
		 */
		public void setLong(MeasureSet c, long data) {
			c.lLong.set(
					measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
					data);
		}

		public void setLong(MeasureSet c, Long data) {
			c.lLong.set(
					measureIndexMap.get(this.ordinal()).get(DataType.ListLong),
					data);
		}

		public void setListLong(MeasureSet c, ArrayList<Long> data) {
			c.llLong.set(measureIndexMap.get(this.ordinal()).get(
					DataType.ListListLong), data);
		}

		public void setDouble(MeasureSet c, Double data) {
			c.lDouble.set(measureIndexMap.get(this.ordinal()).get(
					DataType.ListDouble), data);
		}

		public void setListDouble(MeasureSet c, ArrayList<Double> data) {
			c.llDouble.set(measureIndexMap.get(this.ordinal())
					.get(DataType.ListListDouble), data);
		}

		public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
			c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
					DataType.ListPCSAByteBuffer), data);
		}

		public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
			c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
					DataType.ListListPCSAByteBuffer), data);
		}

		public void setString(MeasureSet c, String data) {
			c.lString.set(measureIndexMap.get(this.ordinal()).get(
					DataType.ListString), data);

		}

		public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
			c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
					DataType.ListCISByteBuffer), data);
		}

		public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
			c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(
					DataType.ListListCISByteBuffer), data);
		}
		
}
