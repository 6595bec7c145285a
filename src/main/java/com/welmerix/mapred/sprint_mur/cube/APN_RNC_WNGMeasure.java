/*
 * Lists the measures of the APN_RNC_WNG cube, gives each one a combiner and a reducer function,
 * and lays out where their values sit inside a MeasureSet. At class load, a static block gathers
 * the data types that each measure's two functions use. It gives the measure one slot per distinct
 * type and counts the slots per type across all measures. newMeasureSet creates a set sized from
 * those counts. The typed getters and setters look up this measure's index for the requested type
 * by ordinal, then read or write that position.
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

public enum APN_RNC_WNGMeasure implements MeasureInterface {

    /**
     * Declaration order sets slot positions: each measure's index for a type equals the number of
     * earlier measures that use that type.
     */
    SESSION_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    SESSION_DUR(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    CONC_SESSION(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER),
    ;
	
	/**
	 * Resolved once, when the constant is constructed, and then shared by every caller of the
	 * getters.
	 */
	Function combinerFunction, reducerFunction;
	/**
	 * Stays null for every constant here, since all three use the two-argument constructor.
	 */
	String nameIdSource;
	
	APN_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	APN_RNC_WNGMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Keyed by ordinal. It holds one map per measure, from each data type the measure uses to its
	 * index within that type's list.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	// Give each measure one slot per data type used by its combiner or reducer
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for(APN_RNC_WNGMeasure m: APN_RNC_WNGMeasure.values()) {
			// Taking the union as a set gives a type named by both combiner and reducer a single
			// slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so the HashSet's iteration order does not change any
			// index. Example: if two measures both use ListLong, they get 0 and 1 and the count
			// becomes 2.
			for(DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Returns the stored map itself, so changes a caller makes to it affect every later lookup.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
    public Integer getIndex(DataType d) {
        return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * No cube id is set here. The set is only sized from the per-type slot counts.
     */
    public static MeasureSet newMeasureSet() {
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }
    
    /**
     * Each accessor resolves this measure's index for one type. If the measure's functions do not
     * use that type, the index lookup returns null.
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
     * The setters mirror the getters, writing at this measure's index in the typed list. They
     * carry the same requirement that the measure owns a slot of that type.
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
