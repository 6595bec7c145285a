/*
 * Defines two measures for a cube, both built from FunctionName.SUM_LONG for the combiner and the
 * reducer stage, and assigns each one slots in a MeasureSet. A static block runs once after both
 * constants exist. It unions each measure's function type lists, hands out the next free index per
 * DataType in declaration order, and records per-type totals in typeLengthMap. newMeasureSet
 * prepares a set from those totals, and every get/set method finds this measure's slot by ordinal
 * and then by DataType.
 */
package com.welmerix.mapred.cisco_mur.cube;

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

public enum TOP_UA_STRINGSMeasure implements MeasureInterface {	
	/**
	 * Both constants use the same function for both stages, so each unions to that function's type
	 * list. If that list is just ListLong, HIT_BASED_SAMPLE_FREQ takes ListLong index 0,
	 * BYTE_BASED_SAMPLE_FREQ takes index 1, and the ListLong total becomes 2.
	 */
	HIT_BASED_SAMPLE_FREQ(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
	,BYTE_BASED_SAMPLE_FREQ(FunctionName.SUM_LONG,FunctionName.SUM_LONG)
	
;
	Function combinerFunction;
   Function reducerFunction;
   String nameIdSource;
   /**
    * Created empty at declaration and filled by the static block. The block runs after this
    * initializer because static initializers execute in textual order.
    */
   static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
   /**
    * Maps an ordinal to that measure's DataType-to-index map; an ordinal with no entry yields null
    * from every lookup here.
    */
   static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
    static{
		
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for(TOP_UA_STRINGSMeasure m: TOP_UA_STRINGSMeasure.values()){
			// A type used by both stages counts once, since the HashSet drops the repeat.
			HashSet<DataType> typeSet = new HashSet<DataType> (m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// The set's iteration order is unspecified but does not change the result, because
			// each type keeps its own counter.
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		
		}
	}

   /**
    * Resolves the FunctionName values to Function objects once, so the static block and the
    * getters reuse them.
    */
   TOP_UA_STRINGSMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf) {
		combinerFunction=cf.getFunction();
		reducerFunction=rf.getFunction();
	}
	TOP_UA_STRINGSMeasure(FunctionGetInterface cf,
			FunctionGetInterface rf, String nameIdSource) {
		combinerFunction=cf.getFunction();
		reducerFunction=rf.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	public Function getCombinerFunction() {
		return combinerFunction;
	}

	public Function getReducerFunction() {
		return reducerFunction;
	}
	
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		// Hands back the stored map rather than a copy.
		return measureIndexMap.get(this.ordinal());
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
    
	
	/**
	 * The counts cover every measure of this enum, so one set holds the slots of all of them at
	 * once.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	
    /**
     * Every typed read uses the same two-step lookup: ordinal to index map, then DataType to index
     * within the matching list.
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
    
    
    
    /**
     * A caller may pass a primitive or a boxed long; both land in the ListLong slot found for this
     * measure.
     */
    public void setLong(MeasureSet c, long data){
    	c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
    }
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
    /**
     * Writing a type the measure does not own finds a null index; check getIndex first when
     * unsure.
     */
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
