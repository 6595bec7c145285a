/*
 * Defines a cube's measures as enum constants, each pairing a combiner function and a reducer
 * function, and gives each measure a fixed slot per data type inside a shared MeasureSet. The
 * constants are built first, then the static block gathers the data types each measure's two
 * functions use and counts how many slots every type needs. newMeasureSet sizes a fresh set from
 * those counts. The typed getters and setters then reach a measure's own slot by looking up its
 * ordinal in measureIndexMap and the data type in the result.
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

public enum EgressStatsMeasure implements MeasureInterface{

	/**
	 * TTS_B uses the two-argument constructor, so its nameIdSource stays null; its slots come from
	 * the type lists of its SUM_LONG functions.
	 */
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
	;
	
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Holds the number of slots each data type needs across all measures; every type gets an
	 * entry, including types no measure uses.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal; each value maps a data type to this measure's position in the list of that
	 * type.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer> > measureIndexMap;
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer> >();
		
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		// Java builds enum constants before this static block runs, so the function fields read
		// here are already set.
		for(EgressStatsMeasure m : EgressStatsMeasure.values()){
			// The set merges both type lists, so a type used by both functions gets one slot, not
			// two. For example, if both functions list only the same type and no earlier measure
			// used it, this measure gets index 0 and that type's count becomes 1.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer > indexMap = new EnumMap<DataType, Integer> (DataType.class);
			// HashSet order does not matter, because each type has its own counter. A measure's
			// index for a type equals the number of earlier measures, by ordinal, that use that
			// type.
			for(DataType d : typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	private EgressStatsMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction =  cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	private EgressStatsMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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
		// Returns the map stored in measureIndexMap itself, so a caller that changes it changes
		// every later lookup for this measure.
		return measureIndexMap.get(this.ordinal());
	}

	@Override
	public Integer getIndex(DataType d) {
		// Yields null when neither of this measure's functions lists the type.
		return measureIndexMap.get(this.ordinal()).get(d);
	}

	public static MeasureSet newMeasureSet() {
		MeasureSet m = new MeasureSet();
		// Passes the per-type slot counts so the set's lists line up with the indices in
		// measureIndexMap.
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each accessor looks up this measure's slot for the list type it uses; it only has an index
	 * for types its functions list.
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
	 * A primitive long argument selects this overload without boxing; both overloads write the
	 * same ListLong slot.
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
