/*
 * Declares the landing cube's measures, each built from a combiner Function and a reducer
 * Function, and maps every measure to its slots in a MeasureSet. The static block merges the type
 * lists of the two functions, gives the measure one index per merged type and counts indices per
 * type. newMeasureSet uses those counts to shape an empty set. The typed accessors find the
 * measure's map by ordinal and read or write only the list for their fixed type.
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

public enum CPTEgCsLandingMeasure implements MeasureInterface {
	CPT_Bit_Miles_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_On_net_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Off_net_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Loc_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Reg_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_Con_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XAt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XPa_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_XOt_BB(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	CPT_TTS_B(FunctionName.CONCURRENT_FUNC_REDUCER,FunctionName.CONCURRENT_FUNC_REDUCER),
	;
	
	/**
	 * Taken from the FunctionName entries once, when each constant is constructed.
	 */
	Function combinerFunction, reducerFunction;
	String nameIdSource;
	

	
	/**
	 * Total indices needed per DataType across all ten measures.
	 */
	static
	EnumMap<DataType,Integer> typeLengthMap;	
	
	/**
	 * Ordinal-keyed, so a measure's entry depends on its position in the declaration. Inserting a
	 * constant before an existing one shifts that constant's indices.
	 */
	static
	HashMap<Integer, EnumMap<DataType,Integer>> measureIndexMap;
	
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		for(CPTEgCsLandingMeasure m : values()) {
			// The HashSet keeps a type listed by both functions from taking two indices.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType,Integer> indexMap = new EnumMap<DataType,Integer>(DataType.class);
			// Counters are per type, so iteration order inside the set does not change any index.
			for(DataType d : typeSet) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				// All ten constants use the same function for both roles. As long as each
				// getFunction call gives the same type list, every listed type gets an index equal
				// to the ordinal: 0 for CPT_Bit_Miles_BB up to 9 for CPT_TTS_B. Each such type's
				// total then ends at 10.
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	/**
	 * With this constructor nameIdSource is left null.
	 */
	CPTEgCsLandingMeasure(FunctionGetInterface cf,FunctionGetInterface rf) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
	}
	
	CPTEgCsLandingMeasure(FunctionGetInterface cf,FunctionGetInterface rf,String source) {
		combinerFunction = cf.getFunction();
		reducerFunction = rf.getFunction();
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
	
	/**
	 * Hands back the live map rather than a copy, so changing it alters this measure's lookups.
	 */
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * Yields null for a type that neither function lists.
	 */
	@Override
	public Integer getIndex(DataType d) {
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * No cube id is set here, unlike the matching dimension set; only the per-type totals are
	 * passed to Collection.init.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m = new MeasureSet();
		Collection.init(m,typeLengthMap);
		return m;
	}
	

	
	/**
	 * Each accessor from here down resolves the index for one fixed type through this measure's
	 * map. Only types in that map have an index to use.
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
	
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**
	 * Writes the slot that getLong reads.
	 */
	public void setLong(MeasureSet c,long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}
	
	/**
	 * Boxed overload sharing the slot of the primitive version.
	 */
	public void setLong(MeasureSet c,Long data) {
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),data);
	}  

	/**
	 * Stores the list reference as given in the llLong slot.
	 */
	public void setListLong(MeasureSet c,ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),data);
	}

	public void setDouble(MeasureSet c,Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),data);
	}
	
	public void setListDouble(MeasureSet c,ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),data);
	}
	
	/**
	 * The PCSA and CIS buffers live in separate lists, so each kind has its own index even for the
	 * same measure.
	 */
	public void setPCSAByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),data);
	}
	
	public void setListPCSAByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),data);
	}

	public void setString(MeasureSet c,String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),data);
	}

	public void setCISByteBuffer(MeasureSet c,ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),data);
	}

	public void setListCISByteBuffer(MeasureSet c,ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),data);
	}
	

	
}
