/*
 * Maps each measure constant to slots in a MeasureSet's typed lists. After the constants are
 * built, a static block takes each measure's combined combiner and reducer data types, gives the
 * measure the next free slot for each type, and keeps a running count per type. newMeasureSet
 * hands those counts to Collection.init. Every typed getter and setter then finds this constant's
 * slot through its ordinal before reading or writing the matching list. The constant list is
 * empty, so the loop runs zero times and every count stays 0.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum TOP_TT_APP_FLOWSMeasure implements MeasureInterface{
	
	;
	
	
	/**
	 * Resolved once from the providers at construction; the type lists of these two functions
	 * decide which slots the static block gives the measure.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
		
	/**
	 * Per data type, the number of slots all measures together need: 0 for every type at first,
	 * plus one for each measure using that type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each value maps a data type to this measure's slot in the list for that
	 * type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for (TOP_TT_APP_FLOWSMeasure m: TOP_TT_APP_FLOWSMeasure.values()) {
			// Union of both functions' types, so a type that both use gets one slot, not two:
			// combiner [ListLong] and reducer [ListLong, ListDouble] give {ListLong, ListDouble}.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order does not change the result, because each type draws from its
			// own counter.
			for(DataType d: typeSet) {
				// The current count becomes this measure's slot: if two earlier measures used
				// ListLong, this one gets index 2 and the count rises to 3.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	
	
	
	
	
	
	/**
	 * Calls getFunction on each provider once and keeps the results; nameIdSource stays null.
	 */
	TOP_TT_APP_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();	
		reducerFunction = rf.getFunction();
	}

	TOP_TT_APP_FLOWSMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
		combinerFunction = cf.getFunction();	
		reducerFunction = rf.getFunction();
		nameIdSource = source;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getCombinerFunction()
	 */
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getReducerFunction()
	 */
	public Function getReducerFunction() {
		return reducerFunction;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getNameIdSource()
	 */
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getDataTypeIndexMap()
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the shared map built by the static block, not a copy, so any change to it
		// affects all later lookups.
		return measureIndexMap.get(this.ordinal());
	}	
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.MeasureInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	public Integer getIndex(DataType d) {
		// Null for a type that neither function lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	
	public static MeasureSet newMeasureSet(){
		// For each type, the slots the accessors below use run from 0 to one less than the count
		// passed here.
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	public Long getLong(MeasureSet c) {
		// Each accessor picks the list for its type and this measure's slot in it; for a type the
		// measure does not use, the index lookup is null.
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

	public void setLong(MeasureSet c, long data){
		// The long and Long overloads write the same ListLong slot.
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
		// Like every setter here, writes only this measure's own slot, so measures that share a
		// MeasureSet never overwrite each other.
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
		
	}
}
