/*
 * Describes the fourteen measures of the TEMP_ASSET cube and maps each one to slots in a
 * MeasureSet. Each constant stores a combiner and a reducer Function, here all built from
 * FunctionName.NOP. The static block gathers the data types both functions use, gives each measure
 * one slot per type, and counts slots per type in typeLengthMap, which newMeasureSet uses to size
 * the lists. The typed get and set methods look up the measure's slot by ordinal and touch that
 * entry.
 */
package com.welmerix.mapred.cdn.cube;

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

public enum TEMP_ASSETMeasure implements MeasureInterface {

	AssetID(FunctionName.NOP,FunctionName.NOP),
	
	BinTS(FunctionName.NOP,FunctionName.NOP),
	
	BitRate(FunctionName.NOP,FunctionName.NOP),
	
	BytesDownloaded(FunctionName.NOP,FunctionName.NOP),
	
	Device(FunctionName.NOP,FunctionName.NOP),
	
	DMRId(FunctionName.NOP,FunctionName.NOP),
	
	LogType(FunctionName.NOP,FunctionName.NOP),
	
	ObjectId(FunctionName.NOP,FunctionName.NOP),
	
	OS(FunctionName.NOP,FunctionName.NOP),
	
	Platform(FunctionName.NOP,FunctionName.NOP),
	
	SubscriberId(FunctionName.NOP,FunctionName.NOP),
	
	ViewDuration(FunctionName.NOP,FunctionName.NOP),
	
	ViewerIp(FunctionName.NOP,FunctionName.NOP),
	
	ViewerPort(FunctionName.NOP,FunctionName.NOP);

	
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    
    /**
     * Constructors only resolve the functions, because the slot maps are not built yet while
     * constants are being created.
     */
    TEMP_ASSETMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    	combinerFunction = cf.getFunction();
    	reducerFunction = rf.getFunction();
    }

    TEMP_ASSETMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source) {
    	combinerFunction = cf.getFunction();
    	reducerFunction = rf.getFunction();
    	this.nameIdSource = source;
    }

    /**
     * Enum constants are created before these static initialisers run, and the static block below
     * runs after them in textual order, so both maps exist by the time it fills them.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

    // Assigns each measure a slot index per data type used by its combiner and reducer functions
    static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

        for(TEMP_ASSETMeasure m : values()) {
			// The set merges both functions' type lists, so a type used by the combiner and the
			// reducer alike gets one slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer> (DataType.class);
			// HashSet order is unspecified, but each type has its own counter, so the index a type
			// receives does not depend on that order.
			for(DataType d : typeSet) {
				// Example: if the first two measures each use one type X, they receive X slots 0
				// and 1, and typeLengthMap holds 2 for X.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			// Keyed by ordinal, so reordering constants changes which slot each measure owns.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
        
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

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	// Returns the shared static map itself, so a caller that changes it alters the slot layout
    	// used for every MeasureSet.
    	return measureIndexMap.get(ordinal());
    }
    
    public Integer getIndex(DataType d) {
    	return measureIndexMap.get(ordinal()).get(d);
    }

    public static MeasureSet newMeasureSet() {
    	MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
    }
	
	/**
	 * If this measure's functions do not use the requested type, the index lookup yields null, and
	 * unboxing it for get throws NullPointerException; the same holds for every typed accessor
	 * below.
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
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));
	}
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));
	}
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));
	}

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
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);
	}
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
	
}
