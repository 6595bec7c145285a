/*
 * Describes the measures of the AT_A2N2N cube and where each measure's values sit inside a
 * MeasureSet. Each measure pairs a combiner and a reducer function, both resolved once at
 * construction. At class load the static block gives every measure one slot per distinct DataType
 * that either of its functions lists, numbered across measures in declaration order. It keeps
 * these per measure in measureIndexMap by ordinal and totals them in typeLengthMap. newMeasureSet
 * lays a set out from those totals, and the typed get and set methods address a measure's slot in
 * the matching list of the set.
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

public enum AT_A2N2NMeasure implements MeasureInterface {
	TTS_B(FunctionName.SUM_LONG,FunctionName.SUM_LONG);

	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Per-measure slot table keyed by ordinal; every accessor looks itself up here with
	 * this.ordinal().
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	/**
	 * Resolves both function names to Function objects once; TTS_B passes SUM_LONG for both
	 * combiner and reducer.
	 */
	AT_A2N2NMeasure(FunctionGetInterface cf,FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	AT_A2N2NMeasure(FunctionGetInterface cf,FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	
	@Override
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	public Function getReducerFunction() {
		return this.reducerFunction;
	}
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	

	static {    // static initializer
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		// Seeding each type with zero keeps the lookup below from unboxing null.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (AT_A2N2NMeasure m : AT_A2N2NMeasure.values()) {
			// Takes the union of both functions' type lists, so a type they share gets one slot,
			// not two. If each listed only ListLong, TTS_B would hold ListLong slot 0 and
			// typeLengthMap would end at ListLong=1.
			HashSet<DataType> DataTypeSet = new HashSet<DataType>(
					m.getCombinerFunction().getTypeList());
			DataTypeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(
					DataType.class);
			// Counters are kept per type, so the HashSet's iteration order cannot change which
			// index a type receives.
			for (DataType d : DataTypeSet) {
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
	 * No cube id is set here, unlike newDimensionSet; the only step is Collection.init with
	 * typeLengthMap.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, AT_A2N2NMeasure.typeLengthMap);
		return m;
	}

	/**
	 * Each getter resolves this measure's slot for one DataType and reads that position of the
	 * matching list. For a type neither function listed there is no entry, so the lookup returns
	 * null rather than an index.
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
	 * Setters resolve the slot the same way, so a value written here is the one the matching
	 * getter returns.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data );
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data );
	}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data );
	}

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data );
	}

}
