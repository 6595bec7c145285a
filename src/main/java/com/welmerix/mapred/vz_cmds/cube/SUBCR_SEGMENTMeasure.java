/*
 * Describes the single SEGMENT measure as a pair of combiner and reducer functions, both from
 * FunctionName.SUM_LONG, and maps each measure onto typed slots of a MeasureSet. The static block
 * runs once the constants exist. It gathers the types each measure's functions use, gives the
 * measure one slot per type and counts the slots per type. newMeasureSet sizes a MeasureSet from
 * those counts, and the typed accessors reach a measure's slot through the index found by its
 * ordinal.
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

public enum SUBCR_SEGMENTMeasure implements MeasureInterface{	
	SEGMENT(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	    
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    /**
     * Slots needed per DataType across all measures; every type starts at 0, and the final counts
     * go to Collection.init.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by measure ordinal; each inner map gives, for every type the measure's functions use,
     * the position in the matching MeasureSet list.
     */
    static HashMap<Integer, EnumMap <DataType, Integer> > measureIndexMap;
    static {
    	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    	measureIndexMap = new HashMap<Integer, EnumMap <DataType, Integer> > ();
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(SUBCR_SEGMENTMeasure m:values()) {
			// Merging both type lists in a set gives a type used by both combiner and reducer a
			// single slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d: typeSet) {
				// The index is the count before this measure, so the first measure needing a type
				// gets 0 and lifts the count to 1, and a second measure would get 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
    }
   	
    SUBCR_SEGMENTMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    	this.combinerFunction = cf.getFunction();
    	this.reducerFunction = rf.getFunction();
    }
    
    /**
     * SEGMENT is built by the two-argument form, so its nameIdSource stays null.
     */
    SUBCR_SEGMENTMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
    	this.combinerFunction = cf.getFunction();
    	this.reducerFunction = rf.getFunction();
    	this.nameIdSource = nameIdSource;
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
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null for a type that neither function lists, since only the merged types were put in
	 * the inner map.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Each call returns a new MeasureSet initialized from typeLengthMap, so indexes from this enum
	 * line up with its lists.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Every getter pairs one MeasureSet field with its DataType key, e.g. ListLong with c.lLong,
	 * and reads the element at this measure's index.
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
  	 * Each setter overwrites the slot its getter reads; the long and Long overloads of setLong
  	 * write the same position.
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
