package com.welmerix.mapred.atlas.cube;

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

/**
 * Each constant would pair a combiner and a reducer function. Their type lists decide which
 * per-type slots the measure owns in a MeasureSet. The constant list is empty, so values() yields
 * nothing and the static tables below stay empty.
 */
public enum TOP_APP_FLOWSMeasure
		implements
		MeasureInterface {
	
	;
	
	Function combinerFunction ;
	Function reducerFunction ;
	String nameIdSource;
	
	/**
	 * Both functions are fetched once, at constant creation. The static block then reads their
	 * type lists, so neither getter may return null.
	 */
	TOP_APP_FLOWSMeasure (FunctionGetInterface cf, FunctionGetInterface rf){
		this.combinerFunction = cf.getFunction() ;
		this.reducerFunction = rf.getFunction() ;
	}
	
	/**
	 * The same as the two-argument form, but it also records the name-id source. The shorter form
	 * leaves nameIdSource null.
	 */
	TOP_APP_FLOWSMeasure (FunctionGetInterface cf, FunctionGetInterface rf, String source){
		this.combinerFunction = cf.getFunction() ;
		this.reducerFunction = rf.getFunction() ;
		this.nameIdSource = source;
	}
	
	public Function getCombinerFunction() {
		return this.combinerFunction;
	}
	
	public Function getReducerFunction() {
		return this.reducerFunction;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}
	
	/**
	 * typeLengthMap holds, per DataType, how many slots a MeasureSet needs. measureIndexMap maps
	 * each measure ordinal to its own slot index for each type it uses.
	 */
	static EnumMap<DataType,Integer> typeLengthMap ;
	static HashMap<Integer,EnumMap<DataType,Integer>> measureIndexMap;
	
	static {

		// Enum constants are built before this block runs, so values() is complete here. Every
		// DataType starts at 0, so types no measure uses still get a size entry of 0 in
		// newMeasureSet.
		typeLengthMap = new EnumMap<DataType,Integer> (DataType.class) ;
		//store for each measure the index where it is placed in the collection corresponding to the datatype
		
		measureIndexMap = new HashMap<Integer, EnumMap<DataType,Integer>>();
		
		for(DataType d : DataType.values()) 
			typeLengthMap.put(d, 0) ;
		// Slots are handed out per type in ordinal order, so reordering or inserting constants
		// shifts the indices of later measures. Such a change invalidates any MeasureSet laid out
		// under the old order.
		for(TOP_APP_FLOWSMeasure m : TOP_APP_FLOWSMeasure.values() ) {
			// Taking the union means a type used by both the combiner and the reducer gets only
			// one slot. For example, combiner [ListLong] and reducer [ListLong, ListDouble] give
			// ListLong one slot and ListDouble one slot.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList()) ;
			typeSet.addAll(m.getReducerFunction().getTypeList()) ;
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);
			// Each type has its own counter, so the set's iteration order does not change the
			// result. For example, if the first measure takes ListLong 0 and the second also uses
			// ListLong, the second gets ListLong 1, and the ListLong size ends at 2.
			for(DataType d : typeSet) {               
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1) ;
				indexMap.put(d, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	//this function will return index of each datatype in a measure [dataype1--->index1,datatype2--->index2...]
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// The returned map is the shared static one. Changes made through it alter index lookups
		// for every caller.
		return measureIndexMap.get(this.ordinal());
	}
	
	/**
	 * TODO: test this function
	 * @param d DataType whose index is to be fetched
	 */
	public Integer getIndex(DataType d)	{
		// Returns null when this measure uses no slot of type d.
		return measureIndexMap.get(this.ordinal()).get(d);
	}
	
	/**
	 * this function returns the newMeasureSet object
	 * @return {@link MeasureSet}
	 */
	public static MeasureSet newMeasureSet() { 
		// Sizes every per-type list from typeLengthMap, so each measure's slot index is valid in
		// the returned set.
		MeasureSet m = new MeasureSet() ;
		Collection.init(m, typeLengthMap) ; 
		return m ;
	}
	
	/**getLong() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of long datatype present in MeasureSet
	 * TODO: test getLong() function related to this measure
	 */
	@Override
	public Long getLong(MeasureSet c) {
		// Unboxing the Integer index fails if this measure has no ListLong slot. The same holds
		// for each typed getter and setter below with their own type.
		return c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}

	/**getListLong() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of listlong datatype present in MeasureSet
	 * TODO: test getListLong() function related to this measure
	 */
	@Override
	public ArrayList<Long> getListLong(MeasureSet c) {
		// The llLong list is indexed by the ListListLong slot, not the ListLong one.
		return c.llLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	
	/**getDouble() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of double datatype present in MeasureSet
	 * TODO: test getDouble() function related to this measure
	 */
	@Override
	public Double getDouble(MeasureSet c) {
		return c.lDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}

	/**getListDouble() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of listdouble datatype present in MeasureSet
	 * TODO: test getListDouble() function related to this measure
	 */
	@Override
	public ArrayList<Double> getListDouble(MeasureSet c) {
		return c.llDouble.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}

	/**getPCSAByteBuffer() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of PCSA datatype present in MeasureSet
	 * TODO: test getPCSAByteBuffer() function related to this measure
	 */
	@Override
	public ByteBuffer getPCSAByteBuffer(MeasureSet c) {
		return c.lpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}

	/**getListPCSAByteBuffer() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of listlist PCSA datatype present in MeasureSet
	 * TODO: test getListPCSAByteBuffer() function related to this measure
	 */
	@Override
	public ArrayList<ByteBuffer> getListPCSAByteBuffer(MeasureSet c) {
		return c.llpcsaByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	
	/**getString() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of String datatype present in MeasureSet
	 * TODO: test getString() function related to this measure
	 */
	@Override
	public String getString(MeasureSet c) {
		return c.lString.get(measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}

	/**getCISByteBuffer() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of CIS datatype present in MeasureSet
	 * TODO: test getCISByteBuffer() function related to this measure
	 */
	@Override
	public ByteBuffer getCISByteBuffer(MeasureSet c) {
		return c.lcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}

	/**getListCISByteBuffer() function fetches the value for this measure from MeasureSet C
	 * considering the IndexMap for getting the index of listlist CIS datatype present in MeasureSet
	 * TODO: test getListCISByteBuffer() function related to this measure
	 */
	@Override
	public ArrayList<ByteBuffer> getListCISByteBuffer(MeasureSet c) {
		return c.llcisByteBuffer.get(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}

	/**setLong() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of long datatype present in MeasureSet
	 * TODO: test setLong() function related to this measure
	 */
	@Override
	public void setLong(MeasureSet c, long data) {
		// This overwrites the slot in place. The slot must already exist, which newMeasureSet
		// ensures by sizing the list.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}
	
	/**setLong() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of long datatype present in MeasureSet
	 * TODO: test setLong() function related to this measure
	 */
	@Override
	public void setLong(MeasureSet c, Long data) {
		// The boxed overload stores the reference as given, null included.
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong), data);
	}

	/**setListLong() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of listlong datatype present in MeasureSet
	 * TODO: test setListLong() function related to this measure
	 */
	@Override
	public void setListLong(MeasureSet c, ArrayList<Long> data) {
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong), data);
	}
	
	/**setDouble() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of double datatype present in MeasureSet
	 * TODO: test setDouble() function related to this measure
	 */
	@Override
	public void setDouble(MeasureSet c, Double data) {
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble), data);
	}

	/**setListDouble() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of listdouble datatype present in MeasureSet
	 * TODO: test setListDouble() function related to this measure
	 */
	@Override
	public void setListDouble(MeasureSet c, ArrayList<Double> data) {
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble), data);
	}

	/**setPCSAByteBuffer() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of PCSA datatype present in MeasureSet
	 * TODO: test setPCSAByteBuffer() function related to this measure
	 */
	@Override
	public void setPCSAByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer), data);
	}

	/**setListPCSAByteBuffer() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of listlist PCSA datatype present in MeasureSet
	 * TODO: test setListPCSAByteBuffer() function related to this measure
	 */
	@Override
	public void setListPCSAByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer), data);
	}

	/**setString() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of String datatype present in MeasureSet
	 * TODO: test setString() function related to this measure
	 */
	@Override
	public void setString(MeasureSet c, String data) {
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString), data);
	}

	/**setCISByteBuffer() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of CIS datatype present in MeasureSet
	 * TODO: test setCISByteBuffer() function related to this measure
	 */
	@Override
	public void setCISByteBuffer(MeasureSet c, ByteBuffer data) {
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer), data);
	}

	/**setListCISByteBuffer() function sets the value for this measure in MeasureSet C
	 * considering the IndexMap for getting the index of listlist CIS datatype present in MeasureSet
	 * TODO: test setListCISByteBuffer() function related to this measure
	 */
	@Override
	public void setListCISByteBuffer(MeasureSet c, ArrayList<ByteBuffer> data) {
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer), data);
	}
	
}
