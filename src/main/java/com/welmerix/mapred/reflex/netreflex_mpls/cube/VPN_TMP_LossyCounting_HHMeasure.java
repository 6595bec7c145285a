/*
 * Defines one measure, Buffer, which uses the same function name for combining and reducing, and
 * lays out its storage in a MeasureSet. Loading the enum resolves both functions. The static block
 * then reserves one slot for each data type found in either function's type list, numbering slots
 * separately for each type. newMeasureSet builds a set sized from those totals. Every typed
 * accessor turns the measure's ordinal into a per-type index through measureIndexMap before
 * reading or writing the set.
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

public enum VPN_TMP_LossyCounting_HHMeasure implements MeasureInterface{

	/**
	 * Both phases take CONCURRENT_FUNC_REDUCER, so the slot types come from that one function's
	 * type list.
	 */
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	/**
	 * Filled in the constructor by calling getFunction on each name; the static block depends on
	 * these already being set.
	 */
	Function combinerFunction;
	Function reducerFunction;
	
	/**
	 * Null for Buffer, which uses the two-argument constructor.
	 */
	String nameIdSource;
	
	
	VPN_TMP_LossyCounting_HHMeasure(FunctionGetInterface cf
			, FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	VPN_TMP_LossyCounting_HHMeasure(FunctionGetInterface cf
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
	 * Total slots per data type across all measures; it is seeded with zero for every type so the
	 * lookups below never meet a missing key.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps a measure's ordinal to its own map from data type to slot.
	 */
	static HashMap<Integer,EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer,EnumMap<DataType, Integer>>();
	static {
		// Enum constants are created before this block runs, so values() and their functions are
		// already available.
		for(DataType d : DataType.values())
			typeLengthMap.put(d,0);
		for(VPN_TMP_LossyCounting_HHMeasure m : VPN_TMP_LossyCounting_HHMeasure.values()){
			// Merging both lists into a set keeps a type shared by the combiner and the reducer to
			// a single slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d : typeSet){
				// The current count becomes the new slot index and then the count grows; if the
				// function listed two types, each would get index 0 and each count would reach 1.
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
	 * Only sets built here have lists long enough for the indices this enum hands out.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}
	
	
	/**
	 * All accessors follow one pattern: ordinal to index map, then data type to slot, then list
	 * access. A type the measure's functions don't list yields a null index.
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
