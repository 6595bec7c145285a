/*
 * Defines the measures of the RAT_SUBCR_TT_APP cube, each with a combiner Function and a reducer
 * Function. A static block merges the type lists of each measure's two functions, gives the
 * measure one slot per distinct type and sums the slots every type needs. newMeasureSet sizes an
 * empty MeasureSet from those sums. Each typed accessor locates this measure's slot for its type
 * and reads or writes that slot in the given MeasureSet. Since slots follow declaration order,
 * changing the constants changes every MeasureSet's layout.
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

public enum RAT_SUBCR_TT_APPMeasure implements MeasureInterface {

		/**
		 * CONC_FLOW alone has a combiner that differs from its reducer, so its slots cover the
		 * types of both.
		 */
		DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
		UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
		FLOW_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
		FLOW_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG), 
		PEAK_FLOW_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG), 
		CONC_FLOW(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);

		/**
		 * Taken from the FunctionName values once, when the constant is constructed.
		 */
		Function combinerFunction;
		Function reducerFunction;
		String nameIdSource;
		
		/**
		 * All six constants use this form, which leaves nameIdSource null for each of them.
		 */
		RAT_SUBCR_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
			combinerFunction = cf.getFunction() ;
			reducerFunction = rf.getFunction();
		}
		
		RAT_SUBCR_TT_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		 * Slots needed per type across every measure; this is what newMeasureSet hands to
		 * Collection.init.
		 */
		static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		/**
		 * Maps each measure's ordinal to its own type-to-slot map. A missing type in that map
		 * means the measure stores nothing of that type.
		 */
		static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		static {
			for(DataType d: DataType.values()) {
				typeLengthMap.put(d, 0);
			}
			for(RAT_SUBCR_TT_APPMeasure m: RAT_SUBCR_TT_APPMeasure.values()) {
				// Duplicates collapse in the set, so a type used by both the combiner and the
				// reducer yields one slot, not two.
				HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
				typeSet.addAll(m.getReducerFunction().getTypeList());
				EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
				// Types have separate counters, so the order in which the HashSet yields them does
				// not change the slots assigned. For example, measures declared first and second
				// that both use ListLong get slots 0 and 1.
				for(DataType d: typeSet) {
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					indexMap.put(d, i);
				}
				measureIndexMap.put(m.ordinal(), indexMap);
			}
		}
		

		/**
		 * Hands back the stored map, not a copy, so changes made through it persist.
		 */
		public EnumMap<DataType, Integer> getDataTypeIndexMap() {
			return measureIndexMap.get(this.ordinal());
		}
		
		public Integer getIndex(DataType d) {
			return measureIndexMap.get(this.ordinal()).get(d);
		}
		
		/**
		 * No id is set here, unlike the dimension factory; only the per-type slot counts are
		 * applied.
		 */
		public static MeasureSet newMeasureSet() {
			MeasureSet m = new MeasureSet();
			Collection.init(m, typeLengthMap);
			return m;
		}
		
		/**
		 * Every getter resolves the slot from this measure's ordinal and the requested type. It is
		 * valid only for types that the measure's functions list, since other types have no entry
		 * in the map.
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
		 * The setters do the same lookup as their getters, so each writes exactly the slot that
		 * its getter reads.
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
