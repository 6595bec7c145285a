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
 * Each constant is one measure of the cube, and declaration order fixes its slot in a MeasureSet.
 * Every measure here uses NOP for both combiner and reducer.
 */
public enum MERGE_IPDR_CUBEMeasure implements MeasureInterface {
	FEED_TYPE												(FunctionName.NOP,		FunctionName.NOP)				,	
	IMSI_ID													(FunctionName.NOP,		FunctionName.NOP)				,	
	MDN														(FunctionName.NOP,		FunctionName.NOP)				,	
	MODEL_NME												(FunctionName.NOP,		FunctionName.NOP)				,	
	OPRTG_SYS_DES											(FunctionName.NOP,		FunctionName.NOP)				,	
	CO_NME													(FunctionName.NOP,		FunctionName.NOP)				,	
	LIAB_CD													(FunctionName.NOP,		FunctionName.NOP)				,	
	PYMT_TYPE												(FunctionName.NOP,		FunctionName.NOP)				,	
	CAMPAIGN												(FunctionName.NOP,		FunctionName.NOP)				,	
	IS_TOP													(FunctionName.NOP,		FunctionName.NOP)				,	
	IN_HOME													(FunctionName.NOP,		FunctionName.NOP)				,	
	TRAFF_TYPE												(FunctionName.NOP,		FunctionName.NOP)				,	
	GROUP_TYPE												(FunctionName.NOP,		FunctionName.NOP)				,	
	TIME_STAMP												(FunctionName.NOP,		FunctionName.NOP)				,	
	BSC_MSC_ID												(FunctionName.NOP,		FunctionName.NOP)				,	
	SRVC_OPT_CD												(FunctionName.NOP,		FunctionName.NOP)				,	
	DELTA_OCTET_TRMTG										(FunctionName.NOP,		FunctionName.NOP)				,	
	DELTA_OCTET_ORGTNG										(FunctionName.NOP,		FunctionName.NOP)				,	
	COUNTY													(FunctionName.NOP,		FunctionName.NOP)				,	
	GEO_99													(FunctionName.NOP,		FunctionName.NOP)				,	
	LAT														(FunctionName.NOP,		FunctionName.NOP)				,	
	LONGI													(FunctionName.NOP,		FunctionName.NOP)				
	;

	
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;

	/**
	 * The combiner and reducer are resolved once, when the constant is created. The type lists
	 * they report decide which MeasureSet slots the measure owns.
	 */
	MERGE_IPDR_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}
	MERGE_IPDR_CUBEMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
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
	 * Counts how many MeasureSet slots each DataType needs across all measures. Collection.init
	 * uses it to size new sets, so adding a measure or changing its functions changes the layout.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Keyed by ordinal because the static map cannot be filled from the constructors, which run
	 * before static initialisation.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();
	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(MERGE_IPDR_CUBEMeasure m : MERGE_IPDR_CUBEMeasure.values()){
			// Taking the union means a type used by both the combiner and the reducer gets a
			// single slot, not two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// HashSet iteration order is not defined. When a measure spans several types, the slot
			// each type gets comes from the running counter for that type, so order across
			// different types does not matter.
			for(DataType d: typeSet){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				indexMap.put(d, i);
			}
			// A measure whose functions report no types gets an empty map, and every typed
			// accessor on it then unboxes null and throws.
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	};
	

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Returns null when this measure has no slot of the given type.
	 */
	public Integer getIndex(DataType d){
		return measureIndexMap.get(this.ordinal()).get(d);
	}
		
	/**
	 * Each call returns a new set sized from typeLengthMap.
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
		// All typed getters and setters follow this pattern. They look up the slot for this
		// measure's ordinal and type, then read or write that list; calling one for a type the
		// measure does not use throws NullPointerException.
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
