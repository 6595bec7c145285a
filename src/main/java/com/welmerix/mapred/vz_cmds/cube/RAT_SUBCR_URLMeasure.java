/*
 * Declares the six measures of the RAT_SUBCR_URL cube, each pairing a combiner and a reducer
 * Function, and lays out where each measure's values live in a MeasureSet. At class load the
 * static block takes the union of the types both functions of a measure report. It then hands that
 * measure the next free index in each of those type lists and keeps the running lengths in
 * typeLengthMap. newMeasureSet passes those lengths on when building a set, and the typed getters
 * and setters find the measure's index by ordinal to read or write its slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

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

public enum RAT_SUBCR_URLMeasure implements MeasureInterface {
DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
/**
 * CONC_HIT is the only measure whose combiner and reducer differ, so its slots cover the types of
 * two different functions.
 */
CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
		Function combinerFunction;
		Function reducerFunction;
		String nameIdSource;
	
		/**
		 * Resolves both function names to Function objects once, when the constant is created. The
		 * three-argument form also records a name-id source, which no constant here uses.
		 */
		private RAT_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
			this.combinerFunction = cf.getFunction();
			this.reducerFunction = rf.getFunction();
		}

		private RAT_SUBCR_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
		
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal, so slot indices follow declaration order. Inserting or reordering
	 * constants renumbers the slots of every later measure.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static {
		for(DataType d : DataType.values()) 
			typeLengthMap.put(d, 0);
		
		for(RAT_SUBCR_URLMeasure m : RAT_SUBCR_URLMeasure.values()) {
			// The HashSet makes a type named by both functions count once, so it gets a single
			// shared slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// Example: if SUM_LONG reports only ListLong, then DOWN_BYTES takes ListLong index
				// 0, UP_BYTES 1, HIT_COUNT 2 and HIT_DURATION 3, and ListLong's length climbs to 4
				// before PEAK_HIT_DUR is reached.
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
	 * Hands the per-type totals to Collection.init. No cube id is assigned here, unlike
	 * newDimensionSet in the dimension enums.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}	

	/**
	 * Each accessor reads the index this measure holds for one type. A measure whose functions do
	 * not list that type has no entry, so the lookup yields null instead of an index.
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
	 * Setters write into the slot at this measure's index for the given type. The long and Long
	 * overloads share the same slot.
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
