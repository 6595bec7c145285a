/*
 * Defines two measures of a cube, each pairing a combiner and a reducer Function taken from
 * FunctionName entries. After the constants exist, a static pass collects the union of the types
 * each measure's two functions report and gives the measure one slot per type. It keeps these
 * per-ordinal index maps plus per-type totals that the whole enum shares. newMeasureSet builds a
 * MeasureSet from the totals, and the typed accessors find a measure's value through its ordinal
 * and then the DataType asked for.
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

public enum EgressASPathCubeIF_tmpMeasure implements MeasureInterface {
	TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	/**
	 * Uses the same function to combine and to reduce, so the union step gives it exactly one slot
	 * per type that function reports.
	 */
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER);
	
	//~------- data ----
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Shared by both constants and keyed by ordinal; a constant's map lists only the types its own
	 * functions report.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	
	//~------- private constructors ----
	EgressASPathCubeIF_tmpMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	/**
	 * Neither constant uses this constructor, so nameIdSource stays null for both.
	 */
	EgressASPathCubeIF_tmpMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	//~------- interface implementation ---
	public Function getCombinerFunction() {
		return combinerFunction;
	}
	
	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	//~------- static initializer
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d : DataType.values()) { 
			typeLengthMap.put(d, 0);
		}

		for(EgressASPathCubeIF_tmpMeasure m: EgressASPathCubeIF_tmpMeasure.values()) {
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer> (DataType.class);
			// Each type's counter is independent, so the order in which the set yields types does
			// not change the indices. If both measures report ListLong, TTS_B gets slot 0 and
			// CPT_TTS_B slot 1, and typeLengthMap records 2 for that type.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);	
			}
			// Ordinal keys tie slots to declaration order, so inserting a constant before
			// CPT_TTS_B can shift CPT_TTS_B's slots.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
		
	}
	
	//~------- public utils
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, so changes to it alter later lookups for this measure.
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	/**
	 * Passes the per-type totals from the static pass to Collection.init; no cube id is set on the
	 * measure set.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}

		/**
		 * Like every accessor here, this looks up this measure's map by ordinal and then its slot
		 * for one type; a type absent from the map gives a null index.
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
	 * Both setLong overloads target the same ListLong slot, one for a primitive and one for a
	 * boxed Long.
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

	public void setListPCSAByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**
	 * Writes the ListListCISByteBuffer slot, which exists for this measure only if one of its
	 * functions reports that type.
	 */
	public void setListCISByteBuffer(MeasureSet c,
			ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}

}
