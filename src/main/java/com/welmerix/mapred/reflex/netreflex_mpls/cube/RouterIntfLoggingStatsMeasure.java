/*
 * Defines the measure set of a cube, here a single long sum, and maps each measure onto slots of a
 * shared MeasureSet. Each constant resolves its combiner and reducer functions when the enum
 * loads. The static block then gives each measure one slot for each data type those functions use,
 * counting slots separately per type. newMeasureSet sizes a fresh set from those counts, and the
 * typed getters and setters reach a measure's slot through its ordinal in measureIndexMap. A set
 * must come from newMeasureSet for its slot counts to match the indices handed out here.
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

public enum RouterIntfLoggingStatsMeasure implements MeasureInterface{

	/**
	 * Both the combiner and the reducer phase sum longs.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG);
	;
	
	/**
	 * Resolved once per constant from its FunctionGetInterface; the static block reads their type
	 * lists to lay out slots.
	 */
	Function combinerFunction;
	Function reducerFunction;
	
	/**
	 * Stays null for constants built with the two-argument constructor, as TTS_B is.
	 */
	String nameIdSource;
	
	
	RouterIntfLoggingStatsMeasure(FunctionGetInterface cf
			, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	RouterIntfLoggingStatsMeasure(FunctionGetInterface cf
			, FunctionGetInterface rf, String nameIdSource) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
		this.nameIdSource = nameIdSource;
	}

	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * For each data type, how many slots all measures together use; every type starts at zero, so
	 * a type no measure uses still has an entry with count 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal: each measure's map from data type to its slot within that type's list.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();
	static {
		// Java creates the enum constants before later static fields, so values() and each
		// constant's functions are already set when this block runs.
		for(DataType d : DataType.values())
			typeLengthMap.put(d,0);
		for(RouterIntfLoggingStatsMeasure m : RouterIntfLoggingStatsMeasure.values()){
			// The union of both functions' type lists, so a type used by both takes one slot, not
			// two. The set's iteration order doesn't change the indices, because each type has its
			// own counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet){
				// Example: if TTS_B's functions list only ListLong, it gets index 0 and the
				// ListLong count becomes 1; a second measure using ListLong would get index 1 and
				// raise the count to 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(),indexMap);
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * Collection.init receives the per-type slot counts; indices from getIndex are valid only for
	 * sets built this way.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}
	
	
	/**
	 * Each getter and setter looks up this measure's slot for one data type; if the measure's
	 * functions don't list that type, the index lookup gives null.
	 */
	@Override
	public Long getLong(MeasureSet c){
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	@Override
	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	@Override
    public Double getDouble(MeasureSet c){
    	return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
    }
	@Override
    public ArrayList<Double> getListDouble(MeasureSet c){
    	return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
    }
	@Override
    public ByteBuffer getPCSAByteBuffer(MeasureSet c){
    	return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
    }
	@Override
    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
    	return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
    }
	@Override
    public String getString(MeasureSet c){
    	return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
    }
	@Override
    public ByteBuffer getCISByteBuffer(MeasureSet c){
    	return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }
	@Override
    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
    	return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
    }
	
	/**
	 * The long and Long overloads write the same ListLong slot.
	 */
	@Override
	public void setLong(MeasureSet c, long data){
		 c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	@Override
	public void setLong(MeasureSet c, Long data){
		 c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data){
		 c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}
	@Override
    public void setDouble(MeasureSet c, Double data){
    	 c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
    }
	@Override
    public void setListDouble(MeasureSet c, ArrayList<Double> data){
    	c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
    }
	@Override
    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
    	c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
    }
	@Override
    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
    	c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
    }
	@Override
    public void setString(MeasureSet c, String data){
    	c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
    }
	@Override
    public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
    	c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
    }
	@Override
    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
    	c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
    }
}
