/*
 * Declares three measures whose combiner and reducer are both the NOP function, and maps each
 * measure to positions in the typed lists of a MeasureSet. The static block collects the types
 * that each measure's two functions list, gives the measure the next free position for each of
 * those types, and keeps per-type totals. newMeasureSet hands those totals to Collection.init. The
 * typed getters and setters find the measure's map by ordinal, look up the position for their
 * type, and read or write that slot in the matching list of the given set.
 */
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

public enum	INTM_TOPSUB_CUBEMeasure	implements MeasureInterface{
	
	LIAB_CD(FunctionName.NOP, FunctionName.NOP),
	MDN(FunctionName.NOP, FunctionName.NOP),
	ROAM_SCORE(FunctionName.NOP, FunctionName.NOP);

	/**
	 * Taken from the FunctionGetInterface at construction. Its getTypeList, merged with the
	 * reducer's list, decides which typed slots the measure is given.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * For each data type, the number of slots all measures together need. Every type starts at 0
	 * before the measures are counted.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Keyed by ordinal. Each value maps a data type to this measure's position. It is static and
	 * filled in the static block because an enum constructor cannot touch the enum's static
	 * fields.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	INTM_TOPSUB_CUBEMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer){
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}
	INTM_TOPSUB_CUBEMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer, String nameIdSource){
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
		this.nameIdSource = nameIdSource;
	}
	
	public Function getCombinerFunction(){
		return this.combinerFunction;
	}
	public Function getReducerFunction(){
		return this.reducerFunction;
	}
	public String getNameIdSource(){
		return this.nameIdSource;
	}
	// Counts slots per data type and maps each measure's combiner/reducer types to their positions
	static{
		typeLengthMap =	new	EnumMap<DataType, Integer>(DataType.class);
		measureIndexMap = new HashMap<Integer, EnumMap<DataType, Integer>>();

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}	
		
		for(INTM_TOPSUB_CUBEMeasure	m	:	INTM_TOPSUB_CUBEMeasure.values()){
			// Merging both type lists into one set means a type named by both functions, or named
			// twice, takes one slot rather than two.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// HashSet order is unspecified, but each type keeps its own counter, so the positions
			// do not depend on that order. Only the ordinal order of the outer loop matters.
			// Example: if every measure listed only ListLong, LIAB_CD gets 0, MDN gets 1 and
			// ROAM_SCORE gets 2, and the ListLong total becomes 3.
			for(DataType	type	:	typeSet){
				int i	=	typeLengthMap.get(type);
				typeLengthMap.put(type,	i+1);
				indexMap.put(type, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType,Integer>	getDataTypeIndexMap(){
		// Returns the stored map itself, so changing it changes where every accessor of this
		// measure reads and writes.
		return	measureIndexMap.get(this.ordinal());
	}
	/**
	 * Returns null when neither the combiner nor the reducer of this measure lists the type.
	 */
	public Integer	getIndex(DataType	d){
		return	measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public	static MeasureSet	newMeasureSet(){
		MeasureSet	m	=	new	MeasureSet();
		// Unlike newDimensionSet, this assigns no id. Only the per-type totals from the static
		// block go to Collection.init.
		Collection.init(m,	typeLengthMap);
		return	m;
	}
	
/**
 * Every accessor takes the same path: ordinal to this measure's map, data type to position, then
 * position into the set's list for that type. The position is null for a type the measure's
 * functions do not list.
 */
public	Long	getLong(MeasureSet	c){
		return	c.lLong.get(measureIndexMap.get(this.ordinal()).get(DataType.ListLong));
	}
	public	ArrayList<Long>	getListLong(MeasureSet	c){
		return	c.llLong.get(	measureIndexMap.get(this.ordinal()).get(DataType.ListListLong));
	}
	public	Double	getDouble(MeasureSet	c){
		return	c.lDouble.get(	measureIndexMap.get(this.ordinal()).get(DataType.ListDouble));
	}
	public	ArrayList<Double>	getListDouble(MeasureSet	c){
		return	c.llDouble.get(	measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble));
	}
	public	ByteBuffer	getPCSAByteBuffer(MeasureSet	c){
		return	c.lpcsaByteBuffer.get(	measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer));
	}
	public	ArrayList<ByteBuffer>	getListPCSAByteBuffer(MeasureSet	c){
		return	c.llpcsaByteBuffer.get(	measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer));
	}
	public	String	getString(MeasureSet	c){
		return	c.lString.get(	measureIndexMap.get(this.ordinal()).get(DataType.ListString));
	}
	public	ByteBuffer	getCISByteBuffer(MeasureSet	c){
		return	c.lcisByteBuffer.get(	measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer));
	}
	public	ArrayList<ByteBuffer>	getListCISByteBuffer(MeasureSet	c){
		return	c.llcisByteBuffer.get(	measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer));
	}
	/**
	 * The primitive overload is boxed to Long before it is stored. The Long overload below stores
	 * its argument as given.
	 */
	public	void	setLong(MeasureSet	c,	long	data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),	data);
	}
	public	void	setLong(MeasureSet	c,	Long	data){
		c.lLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListLong),	data);
	}
	public	void	setListLong(MeasureSet	c,	ArrayList<Long>	data){
		c.llLong.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListLong),	data);
	}
	public	void	setDouble(MeasureSet	c,	Double	data){
		c.lDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListDouble),	data);
	}
	public	void	setListDouble(MeasureSet	c,	ArrayList<Double>	data){
		c.llDouble.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListDouble),	data);
	}
	public	void	setPCSAByteBuffer(MeasureSet	c,	ByteBuffer	data){
		c.lpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListPCSAByteBuffer),	data);
	}
	public	void	setListPCSAByteBuffer(MeasureSet	c,	ArrayList<ByteBuffer>	data){
		c.llpcsaByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListPCSAByteBuffer),	data);
	}
	public	void	setString(MeasureSet	c,	String	data){
		c.lString.set(measureIndexMap.get(this.ordinal()).get(DataType.ListString),	data);
	}
	public	void	setCISByteBuffer(MeasureSet	c,	ByteBuffer	data){
		c.lcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListCISByteBuffer),	data);
	}
	public	void	setListCISByteBuffer(MeasureSet	c,	ArrayList<ByteBuffer>	data){
		c.llcisByteBuffer.set(measureIndexMap.get(this.ordinal()).get(DataType.ListListCISByteBuffer),	data);
	}
}
