/*
 * Provides the measure side of the TOP_APP_BYTES cube in the same shape as the other measure
 * enums, but declares no constants. The static block therefore loops over an empty values(). It
 * leaves measureIndexMap empty and every count in typeLengthMap at 0, so newMeasureSet produces a
 * MeasureSet whose typed lists are all initialized from a length of 0. The constructors, index
 * lookups and typed accessors set out how a constant would map its combiner and reducer types onto
 * MeasureSet slots.
 */
package com.welmerix.mapred.vz_cmds.cube;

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
	 * The lone semicolon ends an empty constant list, which Java requires before the fields and
	 * constructors that follow.
	 */
	;
	    
    Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    /**
     * Per-type slot counts; with no constants every entry stays 0, and newMeasureSet passes the
     * map unchanged to Collection.init.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Maps a measure ordinal to its type-to-slot index map; it stays empty here, so get(ordinal)
     * returns null.
     */
    static HashMap<Integer, EnumMap <DataType, Integer> > measureIndexMap;
    static {
    	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    	measureIndexMap = new HashMap<Integer, EnumMap <DataType, Integer> > ();
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(TOP_APP_BYTESMeasure m:values()) {
			// For a constant, a type used by both its combiner and its reducer would be merged
			// into one slot by this set.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for (DataType d: typeSet) {
				// A constant would take the current count as its index and raise the count by one,
				// so the slots for each type are numbered 0, 1, 2 in declaration order.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
    }
   	
    /**
     * Resolves both functions through getFunction at construction, before the static block reads
     * their type lists.
     */
    TOP_APP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf) {
    	this.combinerFunction = cf.getFunction();
    	this.reducerFunction = rf.getFunction();
    }
    
    TOP_APP_BYTESMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource) {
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
	 * Looks up by ordinal, so the result depends on measureIndexMap having an entry for this
	 * constant.
	 */
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Builds a fresh MeasureSet on each call; here every typed list is initialized from a count of
	 * 0.
	 */
	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Each getter resolves this measure's index for one DataType and reads that position from the
	 * matching MeasureSet field, e.g. ListLong selects c.lLong.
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
  	 * Setters write to the same slot the matching getter reads; both setLong overloads target
  	 * c.lLong.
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
