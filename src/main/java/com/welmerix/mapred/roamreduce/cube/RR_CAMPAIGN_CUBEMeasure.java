package com.welmerix.mapred.roamreduce.cube;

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
 * Measures aggregate with the named functions: the two tonnage measures are summed and RR_TOP_SUB
 * keeps the maximum. The combiner and reducer match, so partial results can be combined again with
 * the same function.
 */
public enum RR_CAMPAIGN_CUBEMeasure implements MeasureInterface {
	RR_DATA_TONNAGE                                        					(FunctionName.SUM_LONG,		FunctionName.SUM_LONG)  		,
	RR_VOICE_TONNAGE                                       					(FunctionName.SUM_LONG,		FunctionName.SUM_LONG)  		,
	RR_TOP_SUB                                               				(FunctionName.MAX_LONG,		FunctionName.MAX_LONG)   		;
	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * The functions come from FunctionName and are fixed when the constant is created. Their type
	 * lists decide which MeasureSet slots the measure owns.
	 */
	RR_CAMPAIGN_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	RR_CAMPAIGN_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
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

	/**
	 * Total slots per DataType across all measures, used to size each new MeasureSet. If every
	 * function reports only ListLong, the three measures take slots 0, 1 and 2 in declaration
	 * order.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal because constructors run before this static map exists.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(RR_CAMPAIGN_CUBEMeasure m : RR_CAMPAIGN_CUBEMeasure.values()){
			// The union of combiner and reducer types gives one slot per distinct type, even when
			// both functions use the same type.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type keeps its own counter, so the HashSet's undefined iteration order does not
			// change which slot a type gets.
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	};
	

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null when the measure has no slot of the given type.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
		
	/**
	 * Returns a fresh set laid out by typeLengthMap; it must come from this enum for the indices
	 * to line up.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}
	
	/**
	* This function is used for the measures which are of the type Long
	* Returns the Long value of the measure
	*/
	public Long getLong(MeasureSet c){
		// Every typed accessor looks up this measure's slot for that type. Calling one whose type
		// the measure's functions do not use unboxes null and throws NullPointerException.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	
	/**
	* This function is used for the measures which are of the type list of Long
	* Returns the list of Long values of the measure
	*/
	public ArrayList<Long> getListLong(MeasureSet c){
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	
	
	/**
	* This function is used for the measures which are of the type Double
	* Returns the Double value of the measure
	*/
	public Double getDouble(MeasureSet c){
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	
	/**
	* This function is used for the measures which are of the type list of Double
	* Returns the list of Double values of the measure
	*/
	public ArrayList<Double> getListDouble(MeasureSet c){
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	
	/**
	* This function is used for the measures which are of the type PCSA ByteBuffer
	* Returns the PCSA ByteBuffer value of the measure
	*/
	public ByteBuffer getPCSAByteBuffer(MeasureSet c){
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	
	/**
	* This function is used for the measures which are of the type list of PCSA ByteBuffer
	* Returns the list of PCSA ByteBuffer values of the measure
	*/
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c){
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	/**
	* This function is used for the measures which are of the type String
	* Returns the String value of the measure
	*/
	public String getString(MeasureSet c){
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	
	
	/**
	* This function is used for the measures which are of the type CIS ByteBuffer
	* Returns the CIS ByteBuffer value of the measure
	*/
	public ByteBuffer getCISByteBuffer(MeasureSet c){
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	
	/**
	* This function is used for the measures which are of the type list of CIS ByteBuffer
	* Returns the list of CIS ByteBuffer values of the measure
	*/
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c){
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	
	/**
	* This function is used for the measures which are of the type Long
	* Sets the Long value of the measure to the data passed as parameter
	*/
	public void setLong(MeasureSet c, long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	* This function is used for the measures which are of the type Long
	* Sets the Long value of the measure to the data passed as parameter
	*/
	public void setLong(MeasureSet c, Long data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**
	* This function is used for the measures which are of the type list of Long
	* Sets the list of Long values of the measure to the data passed as parameter
	*/
	public void setListLong(MeasureSet c, ArrayList<Long> data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	
	
	/**
	* This function is used for the measures which are of the type Double
	* Sets the Double value of the measure to the data passed as parameter
	*/
	public void setDouble(MeasureSet c, Double data){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}
	
	/**
	* This function is used for the measures which are of the type list of Double
	* Sets the list of Double values of the measure to the data passed as parameter
	*/
	public void setListDouble(MeasureSet c, ArrayList<Double> data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}
	
	/**
	* This function is used for the measures which are of the type PCSA ByteBuffer
	* Sets the PCSA ByteBuffer value of the measure to the data passed as parameter
	*/
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}
	
	/**
	* This function is used for the measures which are of the type list of PCSA ByteBuffer
	* Sets the list of PCSA ByteBuffer values of the measure to the data passed as parameter
	*/
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}
	
	
	/**
	* This function is used for the measures which are of the type String
	* Sets the String value of the measure to the data passed as parameter
	*/
	public void setString(MeasureSet c, String data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}
	
	/**
	* This function is used for the measures which are of the type CIS ByteBuffer
	* Sets the CIS ByteBuffer value of the measure to the data passed as parameter
	*/
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}
	
	/**
	* This function is used for the measures which are of the type list of CIS ByteBuffer
	* Sets the list of CIS ByteBuffer values of the measure to the data passed as parameter
	*/
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	 
	
	
	

}
