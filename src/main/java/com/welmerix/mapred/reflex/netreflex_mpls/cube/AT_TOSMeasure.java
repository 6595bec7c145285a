/*
 * Defines the measures of the AT_TOS cube, each paired with a combiner and a reducer aggregation
 * function, and maps every measure to positions inside a MeasureSet. The static initializer merges
 * the data types used by both functions, gives the measure the next free index for each of those
 * types and totals the slots each type needs, keeping the per-measure indices under the ordinal.
 * newMeasureSet passes the totals to Collection.init, and each typed getter or setter resolves
 * this measure's index for its type before touching the matching list in the set.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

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

public enum AT_TOSMeasure implements MeasureInterface {
	
	/**
	 * TTS_B sums longs in both the combiner and reducer phase while PEAK keeps the maximum; their
	 * declaration order decides which slot each receives.
	 */
	TTS_B (FunctionName.SUM_LONG,FunctionName.SUM_LONG),
	PEAK (FunctionName.MAX_LONG,FunctionName.MAX_LONG);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * Slot count per DataType over all measures, each measure adding one for every type its
	 * functions use.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal, one map per measure holding only the types that measure's two functions
	 * use.
	 */
	static HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap;
	
	AT_TOSMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	AT_TOSMeasure(FunctionGetInterface cf,FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();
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

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		for(AT_TOSMeasure m:values()) {
			// The HashSet merges the two type lists, so a type used by both functions gets one
			// slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so HashSet iteration order does not change the
			// indices; if both functions of each measure listed only ListLong, TTS_B would get
			// ListLong 0, PEAK 1, and the count would end at 2.
			for(DataType d:typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands back the stored map itself, so a caller changing it changes lookups for every set.
		return measureIndexMap.get(this.ordinal());
	}

	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Only slot counts are passed; unlike the dimension set, no cube id is assigned here.
		Collection.init(m, typeLengthMap);
		return m;
	}

	@Override
	public Long getLong(MeasureSet c) {
		// A type this measure's functions do not use has no entry, so get yields null and unboxing
		// it as a list index throws NullPointerException; the same holds for every accessor below.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c) {
		// Lists of longs sit in llLong, separate from the single longs in lLong, with their own
		// index numbering.
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}


	@Override
	public Double getDouble(MeasureSet c) {
		// Doubles use their own ListDouble counter, so a measure's double index is independent of
		// its long index.
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	@Override
	public void setLong(MeasureSet c, long data) {
		// Overwrites this measure's slot in place, the same position getLong reads.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);	
	}
	
	@Override
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);			
	}

	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		// Stores the list reference given, at this measure's ListListLong slot.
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
	
	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
			// Like the other setters it changes only the slot this measure owns for that type,
			// leaving other measures' values untouched.
			c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);		
	}
	
}
