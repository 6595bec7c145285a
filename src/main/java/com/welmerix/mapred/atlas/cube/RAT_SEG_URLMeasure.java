/*
 * Declares the seven measures of the RAT_SEG_URL cube; each resolves a combiner and a reducer
 * Function when it is constructed. Loading the class runs the static block, which works out the
 * DataTypes each measure's two functions need and reserves one index per type from a running
 * per-type total. newMeasureSet passes those totals to Collection.init. The per-type getters and
 * setters turn this measure's ordinal and a DataType into a position in the matching list of the
 * set.
 */
package com.welmerix.mapred.atlas.cube;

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

public enum RAT_SEG_URLMeasure implements MeasureInterface {
    
    DOWN_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    UP_BYTES(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_COUNT(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    HIT_DURATION(FunctionName.SUM_LONG, FunctionName.SUM_LONG),
    PEAK_HIT_DUR(FunctionName.MAX_LONG, FunctionName.MAX_LONG),
    SUBCR_COUNT(FunctionName.PCSA, FunctionName.PCSA),
    /**
     * CONC_HIT uses different functions for combining and reducing, so its slots cover the types
     * of both.
     */
    CONC_HIT(FunctionName.CONCURRENT_FUNC_COMBINER, FunctionName.CONCURRENT_FUNC_REDUCER);    
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Total slots per DataType across all measures; every type starts at 0, and types no function
	 * lists stay at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Per-measure indices looked up by ordinal(); the static block adds one entry for each
	 * constant, so a lookup by any constant's ordinal always finds one.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;
    
    RAT_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
    	this.combinerFunction = cf.getFunction();
    	this.reducerFunction = rf.getFunction();
    }
    
    RAT_SEG_URLMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
    	this.combinerFunction = cf.getFunction();
    	this.reducerFunction = rf.getFunction();
    	this.nameIdSource = source;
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
	
    static{
    	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    	measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
    	for(DataType d: DataType.values())
    		typeLengthMap.put(d, 0);
    	
    	
    	for(RAT_SEG_URLMeasure m: RAT_SEG_URLMeasure.values()){
    		// The set drops a type listed by both functions, or listed twice by one, so that type
    		// gets a single index.
    		HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
    		typeSet.addAll(m.getReducerFunction().getTypeList());
    		
    		EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
    		
    		// A type's index is its count before this measure, and the count then goes up by one.
    		// For example, if three earlier measures had each taken one ListLong slot, this
    		// measure's ListLong index is 3 and the count becomes 4.
    		for(DataType d: typeSet){
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d, i+1);
    			
    			indexMap.put(d, i);
    		}

    		measureIndexMap.put(m.ordinal(), indexMap);
    	}
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
    	return measureIndexMap.get(this.ordinal());
    }
    
    public Integer getIndex(DataType d){
    	return measureIndexMap.get(this.ordinal()).get(d);
    }
    
    /**
     * Every set built here gets the same totals, which match the indices handed out in the static
     * block.
     */
    public static MeasureSet newMeasureSet(){
    	MeasureSet m = new MeasureSet();
    	Collection.init(m, typeLengthMap);
    	return m;
    }
    
    /**
     * The index is null when neither function lists the type read here, so each getter or setter
     * suits only measures whose functions use its type.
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
     * The long is boxed before it is stored; the Long overload below stores the reference it is
     * given.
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
