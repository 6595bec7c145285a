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

/**
 * Declares the single measure of the G_15tuple_IN cube, pairing a combiner function with a reducer
 * function, and lays out its values in a MeasureSet. Once the constant exists, the static block
 * takes the union of the types both functions use, assigns the measure one slot per type, and
 * counts the slots per type. newMeasureSet sizes a set from those counts, and the typed accessors
 * map the ordinal to its slot to reach the right list position.
 */
public enum G_15tuple_INMeasure implements MeasureInterface {
	
	/**
	 * Both the combiner and the reducer sum longs. If both functions list only ListLong, the
	 * measure gets long slot 0 and the long count becomes 1.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	
    
    Function combinerFunction;
    Function reducerFunction;
    /**
     * Only the three-argument constructor sets this, and TTS_B uses the two-argument constructor,
     * so it stays null.
     */
    String nameIdSource;
    
    public Function getCombinerFunction() {
        return combinerFunction;
    }

    public Function getReducerFunction() {
        return reducerFunction;
    }
    
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Indexed by ordinal, so it has one entry per constant, each mapping a data type to that
     * constant's slot.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
    // Gives each measure a position in the list of every data type its combiner and reducer use
    static {
    	for(DataType d : DataType.values()) {
    		typeLengthMap.put(d, 0);
    	}
    	
    	// This runs after constant construction, because the enum constructor cannot touch these
    	// static maps, so the layout is built here.
    	for(G_15tuple_INMeasure m: G_15tuple_INMeasure.values()) {
    		// Merging into a set means a type used by both functions shares one slot.
    		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
    		typeSet.addAll(m.getReducerFunction().getTypeList());
    		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
    		// The set's iteration order does not matter, because each type advances only its own
    		// counter.
    		for (DataType d : typeSet) {
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d, i+1);
    			indexMap.put(d, i);
    		}
    		measureIndexMap.put(m.ordinal(), indexMap);
    	}
    }
    
    /**
     * Stores the Function each argument yields, once per constant.
     */
    G_15tuple_INMeasure(FunctionGetInterface cf,  FunctionGetInterface rf) {
        combinerFunction = cf.getFunction();
        reducerFunction = rf.getFunction();
    }
    
    G_15tuple_INMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
    	combinerFunction = cf.getFunction();
    	reducerFunction = rf.getFunction();
    	nameIdSource = source;
    }
    
    public String getNameIdSource() {
        return nameIdSource;
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	return measureIndexMap.get(ordinal());
    }
    
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(ordinal()).get(d);
	}
	/**
	 * Returns an empty set with one position per counted slot of each type.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Every accessor below repeats the ordinal lookup. A type absent from this measure's index map
	 * has no slot, so only the types its functions use are meaningful.
	 */
	public Long getLong(MeasureSet c) {
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));
	}
	public ArrayList<Long> getListLong(MeasureSet c) {
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));
	}
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));
	}
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));
	}
	public java.nio.ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<java.nio.ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	public java.nio.ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<java.nio.ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}
	/**
	 * Both setLong overloads target the same ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setLong(MeasureSet c, Long data) {
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);
	}
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);
	}
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);
	}
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);
	}
	public void setPCSAByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, java.nio.ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<java.nio.ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
