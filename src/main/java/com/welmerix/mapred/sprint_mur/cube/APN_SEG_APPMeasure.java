/*
 * Lists the measures of the APN_SEG_APP cube with their combiner and reducer functions, and lays
 * out their storage in a MeasureSet. At class load, a static block takes the union of the data
 * types used by each measure's two functions. It assigns the measure one index per distinct type,
 * numbered by how many earlier measures use that type, and counts the total per type.
 * newMeasureSet sizes a set from those counts. The typed accessors find this measure's index for
 * the requested type through its ordinal and read or write that position.
 */
package com.welmerix.mapred.sprint_mur.cube;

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

public enum APN_SEG_APPMeasure implements MeasureInterface {

	/**
	 * Declaration order fixes slot positions, so adding a measure at the end keeps existing
	 * indices. Inserting one in the middle or reordering shifts the later measures that share a
	 * type.
	 */
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
    SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
    CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
    ;
	
	/**
	 * Fetched from the FunctionName constants once, in the constructor.
	 */
	Function combinerFunction, reducerFunction;
	/**
	 * Null for every constant here, since all seven use the two-argument constructor.
	 */
	String nameIdSource;
	
	APN_SEG_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	APN_SEG_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
	    combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
        nameIdSource = source;
	}
	
    public Function getCombinerFunction(){
    	return combinerFunction;
    }

    public Function getReducerFunction(){
    	return reducerFunction;
    }
    
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps each measure's ordinal to its own type-to-index map. A type missing from that inner map
	 * means the measure has no slot of that type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	// Give each measure one slot per data type used by its combiner or reducer
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for(APN_SEG_APPMeasure m: APN_SEG_APPMeasure.values()) {
			// The set union gives a type that both functions list only one slot for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Counters are kept per type, so the set's iteration order does not affect the
			// indices. Example: if the first three measures each use only one type and it is the
			// same type, they get 0, 1 and 2 and that type's count becomes 3.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// Stored by ordinal, which is what every accessor later uses to find this measure's
			// map.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Returns the stored map, not a copy, so any change a caller makes alters later lookups.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * Unlike the dimension set, this sets no cube id. It only sizes the typed lists from the
     * counts.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }
    
    /**
     * Each getter resolves this measure's index for one type. It must be called only for a type
     * used by the measure's combiner or reducer, or the index lookup yields null.
     */
    public Long getLong(MeasureSet c) {
        return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
    }
    
    public ArrayList<Long> getListLong(MeasureSet c) {
        return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
    }
    
    public Double getDouble(MeasureSet c){
        return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
    }
    
    public ArrayList<Double> getListDouble(MeasureSet c) {
        return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
    }
    
    public java.nio.ByteBuffer getPCSAByteBuffer(MeasureSet c){
        return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }
    
    public ArrayList<java.nio.ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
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
     * The setters write at the same index the matching getter reads, and carry the same
     * requirement on the type.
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
    
    public void setPCSAByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }
    
    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data) {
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
