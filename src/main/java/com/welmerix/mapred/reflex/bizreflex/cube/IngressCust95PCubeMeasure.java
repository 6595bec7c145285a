/*
 * Declares the two aggregated values of the IngressCust95PCube cube, TTS_B and Buffer, and how
 * their values are laid out in a MeasureSet. Each constant stores the combiner and reducer
 * Function resolved from its FunctionName pair. The static block unions the data types those two
 * functions list, gives the measure one slot per type and sums the slots per type into
 * typeLengthMap. newMeasureSet builds a set sized by those sums through Collection.init, and each
 * typed getter or setter looks up the measure's slot by ordinal and reads or writes that position
 * in the list for its type.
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

/**
 * Order matters: TTS_B claims its slots before Buffer, so for a type both use, TTS_B holds index 0
 * and Buffer index 1.
 */
public enum IngressCust95PCubeMeasure implements MeasureInterface {
	TTS_B(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
	Buffer(FunctionName.CONCURRENT_FUNC_REDUCER, FunctionName.CONCURRENT_FUNC_REDUCER);
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	
	/**
	 * Functions are resolved once here and then returned by the getters, so the static block and
	 * later callers see the same stored objects.
	 */
	IngressCust95PCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	
	IngressCust95PCubeMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource =  source;
	}
	
	public Function getCombinerFunction(){
		return combinerFunction;
	}
	
	public Function getReducerFunction(){
		return reducerFunction;
	}

	public String getNameIdSource(){
		return nameIdSource;
	}
	/**
	 * Slot totals per type for one MeasureSet of this cube. Each type is seeded with 0 so that the
	 * counter lookup in the static block never unboxes a null.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal; each entry maps the types a measure uses to its index in those lists.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	
	static{
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(IngressCust95PCubeMeasure m: IngressCust95PCubeMeasure.values()){
			// Deduplicating through a HashSet gives a type named by both the combiner and the
			// reducer a single slot. Iteration order is irrelevant because each type keeps its own
			// counter.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap <DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				// Adding type to index map
				indexMap.put(d, i);
			}
			// Stored even when the functions list no types, so the lookups below find an empty map
			// rather than null.
			measureIndexMap.put(m.ordinal(), indexMap);
		
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	 * Every accessor assumes the measure's functions list the accessed type. For any other type
	 * the index is null, and unboxing it for List.get or List.set throws NullPointerException.
	 */
	public Long getLong(MeasureSet c){

		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	public ArrayList<Long> getListLong(MeasureSet c){

		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}

	public Double getDouble(MeasureSet c){

		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	public ArrayList<Double> getListDouble(MeasureSet c){

		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c){

		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){

		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}

	public String getString(MeasureSet c){

		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c){

		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){

		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
    public void setLong(MeasureSet c, long data){
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    /**
     * Boxed overload for callers that already hold a Long.
     */
    public void setLong(MeasureSet c, Long data){
        c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }

    public void setListLong(MeasureSet c, ArrayList<Long> data){
        c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
    }

    public void setDouble(MeasureSet c, Double data){
        c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
    }

    public void setListDouble(MeasureSet c, ArrayList<Double> data){
        c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
    }

    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
        c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
        c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }

    public void setString(MeasureSet c, String data){
        c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
    }

    public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
        c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
    }

    public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
        c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
    }


}
