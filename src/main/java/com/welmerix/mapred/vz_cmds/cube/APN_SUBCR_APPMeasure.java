package com.welmerix.mapred.vz_cmds.cube;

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
 * Each measure carries a combiner and a reducer function. Its slots in a MeasureSet come from the
 * union of the types those two functions use.
 */
public enum APN_SUBCR_APPMeasure implements MeasureInterface {
	DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
   ,UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
   ,HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
   ,HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG)
   ,PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG)
   ,CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER)
   ;
	
	Function combinerFunction;
    Function reducerFunction;
    String nameIdSource;
    
    static EnumMap<DataType, Integer> typeLengthMap;
    /**
     * Keyed by ordinal, so reordering constants changes which index map each measure reads.
     */
    static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		for (MeasureInterface m: APN_SUBCR_APPMeasure.values()) {
			// The union keeps one slot per type even when both functions use the same type.
			// Without it, SUM_LONG/SUM_LONG would take two ListLong slots.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			
			// HashSet iteration order decides slot order when a measure uses several types. Within
			// one type, slots still follow declaration order.
			for (DataType d: typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(((Enum<?>)m).ordinal(), indexMap);
		}
								
	}
    
	/**
	 * nameIdSource stays null for every constant declared here.
	 */
	APN_SUBCR_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
	}
	
	APN_SUBCR_APPMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String nameIdSource){
		this.combinerFunction = cf.getFunction();
        this.reducerFunction = rf.getFunction();
        this.nameIdSource = nameIdSource;
	}
	



	public Function getCombinerFunction()
    {
        return combinerFunction;
    }

    public Function getReducerFunction()
    {
        return reducerFunction;
    }
    public String getNameIdSource()
    {
        return nameIdSource;
    }
    
    @Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(((Enum<?>)this).ordinal());
	}
	
	public Integer getIndex(DataType d){
		return measureIndexMap.get(((Enum<?>)this).ordinal()).get(d);
	}
	
    /**
     * The set's lists are sized from the per-type totals computed in the static block.
     */
    public static MeasureSet newMeasureSet() {
    	MeasureSet m = new MeasureSet();
    	Collection.init(m, typeLengthMap);
        return m;
    }

    /**
     * Function to get measure field of type ListLong from the dataset
     */

    public Long getLong(MeasureSet c) {
    	return c.lLong.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListLong));
    }
    
    /**
     * Function to get measure field of type ListListLong from the dataset
     */

    public ArrayList<Long> getListLong(MeasureSet c) {
    	return c.llLong.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListListLong));
    }

    /**
     * Function to get measure field of type ListDouble from the dataset
     */

    public Double getDouble(MeasureSet c) {
    	return c.lDouble.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListDouble));
    }
    
    /**
     * Function to get measure field of type ListListDouble from the dataset
     */

    public ArrayList<Double> getListDouble(MeasureSet c) {
    	return c.llDouble.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListListDouble));
    }
    
    /**
     * Function to get measure field of type ListPCSAByteBuffer from the dataset
     */
    
    public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
    	return c.lpcsaByteBuffer.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListPCSAByteBuffer));
    }
    
    /**
     * Function to get measure field of type ListListPCSAByteBuffer from the dataset
     */
    
    public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
    	return c.llpcsaByteBuffer.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListListPCSAByteBuffer));
    }
    
    /**
     * Function to get measure field of type String from the dataset
     */

    public String getString(MeasureSet c) {
    	return c.lString.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListString));
    }
    
    /**
     * Function to get measure field of type ListCISByteBuffer from the dataset
     */


    public ByteBuffer getCISByteBuffer(MeasureSet c) {
    	return c.lcisByteBuffer.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListCISByteBuffer));
    }
    
    /**
     * Function to get measure field of type ListListCISByteBuffer from the dataset
     */
    
    public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
    	return c.llcisByteBuffer.get(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListListCISByteBuffer));
    }


    /**
     * Function to set measure field of type ListLong in the dataset
     */

    public void setLong(MeasureSet c, long data) {
    	c.lLong.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListLong), data);
    }
    
    /**
     * Function to set measure field of type ListLong in the dataset
     */

    public void setLong(MeasureSet c, Long data) {
    	c.lLong.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListLong), data);
    }
    
    /**
     * Function to set measure field of type ListListLong in the dataset
     */

    public void setListLong(MeasureSet c, ArrayList<Long> data) {
    	c.llLong.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListListLong), data);
    }

    /**
     * Function to set measure field of type ListDouble in the dataset
     */

    public void setDouble(MeasureSet c, Double data) {
    	c.lDouble.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListDouble), data);
    }
    
    /**
     * Function to set measure field of type ListListDouble in the dataset
     */

    public void setListDouble(MeasureSet c, ArrayList<Double> data) {
    	c.llDouble.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListListDouble), data);
    }

    /**
     * Function to set measure field of type ListPCSAByteBuffer in the dataset
     */

    public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
    	c.lpcsaByteBuffer.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListPCSAByteBuffer), data);
    }
    
    /**
     * Function to set measure field of type ListListPCSAByteBuffer in the dataset
     */

    public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
    	c.llpcsaByteBuffer.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListListPCSAByteBuffer), data);
    }

    /**
     * Function to set measure field of type String in the dataset
     */

    public void setString(MeasureSet c,  String data) {
    	c.lString.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListString), data);
    }
  
    /**
     * Function to set measure field of type ListCISByteBuffer in the dataset
     */


    public void setCISByteBuffer(MeasureSet c,  ByteBuffer data) {
    	c.lcisByteBuffer.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListCISByteBuffer), data);
    }
    
    /**
     * Function to set measure field of type ListListCISByteBuffer in the dataset
     */

    public void setListCISByteBuffer(MeasureSet c,  ArrayList<ByteBuffer> data) {
    	c.llcisByteBuffer.set(measureIndexMap.get(((Enum<?>)this).ordinal()).get(DataType.ListListCISByteBuffer), data);
    }

}
