/*
 * Defines the ALL_SP cube measures, BYTES and HIT_COUNT, each pairing a combiner and a reducer
 * function, and maps each measure to slots in the per-type lists of a MeasureSet. The static block
 * takes the union of the data types both functions use and numbers the measures per type in
 * declaration order, keyed by ordinal. newMeasureSet builds a set from those per-type counts. The
 * typed getters and setters find a measure's value through its slot, so they apply only to sets
 * built by newMeasureSet and only for types that the measure's functions use.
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

public enum ALL_SPMeasure implements MeasureInterface{
	BYTES(FunctionName.SUM_LONG,FunctionName.SUM_LONG),	
	HIT_COUNT(FunctionName.SUM_LONG,FunctionName.SUM_LONG);	
	
	Function combinerFunction;
	Function reducerFunction;
    String nameIdSource;

	
	/**
	 * Functions are resolved once, when the constant is built, so the getters below keep returning
	 * those same Function objects.
	 */
	private ALL_SPMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	private ALL_SPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	
	/**
	 * Per-type number of slots handed out across all measures; newMeasureSet passes these totals
	 * to Collection.init.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	/**
	 * Slot index of each type for each measure, keyed by the measure's ordinal rather than by the
	 * constant itself.
	 */
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;

	/* Gives every measure a slot index in the list of each type its combiner and reducer use */
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer,EnumMap<DataType,Integer>>();		
		
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
	
		for(ALL_SPMeasure m : values()) {
			// A HashSet merges the combiner and reducer type lists, so a type that both functions
			// use gets one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// Each type keeps its own counter, so the unordered HashSet iteration cannot change
			// any index. If both SUM_LONG functions listed only ListLong, BYTES would get ListLong
			// slot 0 and HIT_COUNT slot 1, and the ListLong count would end at 2.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}

	/**
	 * Returns null for a type that neither of this measure's functions uses.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}	
		
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	 }

	/**
	 * All the accessors follow one pattern: look up this measure's slot for the list's type, then
	 * read or write that position in the given set's list.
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
	
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}		
	
	/**
	 * Boxed overload that stores the Long as given; the primitive version above autoboxes into the
	 * same ListLong slot.
	 */
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}

	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}

	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}	
	
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}	

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}	
	
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}	
	
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}	
	

}
