/*
 * Declares eight cube measures, each pairing a combiner function with a reducer function, and
 * gives every measure its own slots in the typed lists of a MeasureSet. Once all constants exist,
 * the static block walks them in declaration order and, for each data type either function uses,
 * hands the measure the next free slot of that type. The running totals become the list sizes that
 * newMeasureSet passes to Collection.init. The typed getters and setters look up the measure's
 * slot for one type and index the matching list of the set they are given.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import static com.welmerix.mapred.common.function.FunctionName.CONCURRENT_FUNC_REDUCER;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.MeasureSet;
import com.welmerix.mapred.common.cube.MeasureInterface;
import com.welmerix.mapred.common.function.Function;
import com.welmerix.mapred.common.function.FunctionGetInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public enum CPTInPrspLandingMeasure 
implements MeasureInterface{

	// <Measure name> <combiner function> <reducer function> <source>

	CPT_Loc_BB					(CONCURRENT_FUNC_REDUCER										,	CONCURRENT_FUNC_REDUCER							),
	CPT_Reg_BB					(CONCURRENT_FUNC_REDUCER										,	CONCURRENT_FUNC_REDUCER							),
	CPT_Con_BB					(CONCURRENT_FUNC_REDUCER										,	CONCURRENT_FUNC_REDUCER 						),
	CPT_XAt_BB					(CONCURRENT_FUNC_REDUCER										,	CONCURRENT_FUNC_REDUCER 						),
	CPT_XPa_BB					(CONCURRENT_FUNC_REDUCER										,	CONCURRENT_FUNC_REDUCER 						),
	CPT_XOt_BB					(CONCURRENT_FUNC_REDUCER										,	CONCURRENT_FUNC_REDUCER 						),
	CPT_Buffer2					(CONCURRENT_FUNC_REDUCER										,	CONCURRENT_FUNC_REDUCER 						),
	CPT_TTS_B					(CONCURRENT_FUNC_REDUCER										,	CONCURRENT_FUNC_REDUCER 						),
	;

	/**
	 * Resolved once from the FunctionGetInterface constant in the constructor; the static block
	 * reads its type list to decide which slots this measure needs.
	 */
	Function combinerFunction;
	Function reducerFunction;
	/**
	 * Only the three-argument constructor sets this, so it is null for every constant declared
	 * here.
	 */
	String nameIdSource;

	/**
	 * Holds, per data type, the number of slots all measures of this enum need together; each type
	 * starts at zero, and the totals are final only once the static block finishes.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

	static{
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		// values() follows declaration order, and every constant here uses the same two functions,
		// so each gets the same type set. For each type in that set, CPT_Loc_BB takes slot 0,
		// CPT_Reg_BB slot 1, and so on up to CPT_TTS_B at slot 7, which leaves that type's total
		// at 8; types that neither function uses keep a total of 0.
		for(CPTInPrspLandingMeasure m:values()){
			// Merging into a set means a type used by both functions, or listed twice, takes one
			// slot for this measure, not two.
			HashSet<DataType> typeSet=new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());

			EnumMap<DataType,Integer> indexMap=new EnumMap<DataType,Integer>(DataType.class);					
			for(DataType d:typeSet){
				// The current total is this measure's slot; after the increment it is the next
				// free slot for the following measure.
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}

	CPTInPrspLandingMeasure(FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
	}

	CPTInPrspLandingMeasure(FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction();
		this.reducerFunction = rf.getFunction();
		this.nameIdSource = source;
	}

	public Function getCombinerFunction() {
		return this.combinerFunction;
	}

	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return this.nameIdSource;
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() 
	{ return measureIndexMap.get(ordinal());}

	public Integer getIndex(DataType d) 
	{ return measureIndexMap.get(ordinal()).get(d);}

	/**
	 * The new set is laid out from the per-type totals, so it covers the slots handed out across
	 * all of this enum's measures, not just one measure's.
	 */
	public static MeasureSet newMeasureSet(){
		MeasureSet m=new MeasureSet();
		Collection.init(m, typeLengthMap);
		return m;
	}

	/**
	 * Each getter selects the list for its type and reads it at this measure's slot; if neither of
	 * the measure's functions uses that type, the slot lookup returns null instead of an index.
	 */
	public Long getLong(MeasureSet c){ 
		return c.lLong.get(measureIndexMap.get(ordinal()).get(DataType.ListLong));}

	public ArrayList<Long> getListLong( MeasureSet c) { 
		return c.llLong.get(measureIndexMap.get(ordinal()).get(DataType.ListListLong));}

	public Double getDouble(MeasureSet c){ 
		return c.lDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListDouble));}

	public ArrayList<Double> getListDouble( MeasureSet c) { 
		return c.llDouble.get(measureIndexMap.get(ordinal()).get(DataType.ListListDouble));}

	public ByteBuffer getPCSAByteBuffer(MeasureSet c){ 
		return c.lpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer));}

	public ArrayList<ByteBuffer> getListPCSAByteBuffer( MeasureSet c) { 
		return c.llpcsaByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer));}

	public String getString(MeasureSet c){ 
		return c.lString.get(measureIndexMap.get(ordinal()).get(DataType.ListString));}

	public ByteBuffer getCISByteBuffer(MeasureSet c){ 
		return c.lcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer));}

	public ArrayList<ByteBuffer> getListCISByteBuffer( MeasureSet c) { 
		return c.llcisByteBuffer.get(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer));}

	public void setLong(MeasureSet c, long data) { 
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);}

	public void setLong(MeasureSet c, Long data) { 
		c.lLong.set(measureIndexMap.get(ordinal()).get(DataType.ListLong), data);}

	public void setListLong( MeasureSet c, ArrayList<Long> data ) { 
		c.llLong.set(measureIndexMap.get(ordinal()).get(DataType.ListListLong), data);}

	public void setDouble(MeasureSet c, Double data) { 
		c.lDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListDouble), data);}

	public void setListDouble( MeasureSet c, ArrayList<Double> data ) { 
		c.llDouble.set(measureIndexMap.get(ordinal()).get(DataType.ListListDouble), data);}

	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) { 
		c.lpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListPCSAByteBuffer), data);}

	public void setListPCSAByteBuffer( MeasureSet c, ArrayList<ByteBuffer> data ) { 
		c.llpcsaByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListPCSAByteBuffer), data);}

	public void setString(MeasureSet c, String data) { 
		c.lString.set(measureIndexMap.get(ordinal()).get(DataType.ListString), data);}

	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) { 
		c.lcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListCISByteBuffer), data);}

	public void setListCISByteBuffer( MeasureSet c, ArrayList<ByteBuffer> data ) { 
		c.llcisByteBuffer.set(measureIndexMap.get(ordinal()).get(DataType.ListListCISByteBuffer), data);}

}
