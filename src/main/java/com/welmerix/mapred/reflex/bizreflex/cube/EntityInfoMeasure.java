/*
 * Declares a cube's measures as enum constants that couple a combiner function with a reducer
 * function, and assigns each measure one slot per data type in a shared MeasureSet. Once the
 * constants exist, the static block merges each measure's function type lists and increments a
 * per-type counter to hand out slot indices. newMeasureSet sizes a new set from those totals.
 * Every typed getter and setter finds its slot through measureIndexMap, keyed first by ordinal and
 * then by data type.
 */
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

public enum EntityInfoMeasure implements MeasureInterface{

	/**
	 * EntityAccessTime is built with the two-argument constructor, leaving nameIdSource null; its
	 * slots come from the SUM_LONG type lists.
	 */
	EntityAccessTime(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	;
	
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Total slots per data type across all measures, set to zero for every type before counting
	 * begins.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps a measure ordinal to that measure's data-type-to-slot map.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap;
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer> >();
		
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		// Constants are constructed before this block runs, so getCombinerFunction and
		// getReducerFunction already return set values.
		for(EntityInfoMeasure m : EntityInfoMeasure.values()){
			// Merging into a set gives a type shared by both functions only one slot. For example,
			// two functions that list only the same unused type give this measure index 0, and
			// that type's count becomes 1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer > indexMap = new EnumMap<DataType, Integer> (DataType.class);
			// Iteration order is irrelevant, since each type counts separately. The index handed
			// out is the number of earlier measures, by ordinal, that use the type.
			for(DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private EntityInfoMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction =  cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	private EntityInfoMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction =  cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}
	
	@Override
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	@Override
	public Function getReducerFunction() {
		return reducerFunction;
	}
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Hands back the stored map itself, so edits by the caller persist for all later lookups
		// on this measure.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		// Returns null for a type that neither function lists.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Sizes the set's lists from typeLengthMap so every slot in measureIndexMap exists in it.
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * The getters resolve this measure's slot for one list type; only types from its functions'
	 * type lists have a slot.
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

	public String	getString(MeasureSet c)	{
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
	    return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
    }
    
    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
	    return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
    }
    
	/**
	 * A primitive argument binds here without boxing; the boxed overload below writes the same
	 * ListLong slot.
	 */
	public void setLong(MeasureSet c, long data) {
	    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
    }

	public void setLong(MeasureSet c, Long data) {
	    c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data) {
	    c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
    }

    public void setDouble(MeasureSet c, Double data) {
	    c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
    }

    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
	    c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
    }

    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
	    c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
	    c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
    }

	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}
    
    public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
}
