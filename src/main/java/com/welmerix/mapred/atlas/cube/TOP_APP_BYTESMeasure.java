/*
 * Declares the measure type for the TOP_APP_BYTES cube with no constants, alongside the
 * slot-layout logic the other measure enums use. The static block would give each measure one slot
 * per distinct type its combiner and reducer list. It would record per-measure indices in
 * measureIndexMap and per-type totals in typeLengthMap. With the constant list empty the loop runs
 * zero times, so measureIndexMap stays empty and every total stays 0. newMeasureSet therefore
 * hands Collection.init a count of 0 for each type.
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

public enum TOP_APP_BYTESMeasure implements MeasureInterface{
	
	/**
	 * The lone semicolon ends an empty constant list; Java requires it before fields and methods
	 * can follow.
	 */
	;
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Per-type slot totals; all start at 0 and, with no constants, remain 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps an ordinal to that measure's per-type indices; with no constants nothing is put here.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static {
		// Seeding every type keeps the unboxing get in the loop from meeting null.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(TOP_APP_BYTESMeasure m : TOP_APP_BYTESMeasure.values()) {
			// Combiner and reducer types share one set, so a type listed by both costs a single
			// slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet) {
				// The current total becomes the measure's index and then grows by one; a first
				// measure using ListLong would take index 0 and leave a total of 1.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * Resolves both functions when a constant is built; enum constants are created before the
	 * static block runs, so the loop can read them.
	 */
	private TOP_APP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	private TOP_APP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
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
	 * Returns the stored map itself rather than a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(ordinal());
	}
	
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	

    /**
     * Returns a fresh set on each call; here Collection.init receives the all-zero totals.
     */
    public static MeasureSet newMeasureSet() {    
        MeasureSet m = new MeasureSet();
        Collection.init(m, typeLengthMap);
        return m;
    }
    /**
     * Each accessor finds this measure's index for one type and reads or writes that position in
     * the matching list of c; a type the measure does not use gives a null index.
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
     * Both setLong overloads target the ListLong slot; this one boxes its primitive first.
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
