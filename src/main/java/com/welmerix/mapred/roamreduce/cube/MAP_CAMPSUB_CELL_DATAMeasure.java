/*
 * Declares three measures, each built with NOP as both combiner and reducer, and lays out where
 * their values sit in a MeasureSet. After all constants exist, the static block merges each
 * measure's combiner and reducer type lists, gives the measure the next free position in each
 * listed type, and totals the positions per type. newMeasureSet prepares a set from those totals.
 * Every typed accessor goes from this measure's ordinal to its position map, then to the slot in
 * the set's list of that type.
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

public enum	MAP_CAMPSUB_CELL_DATAMeasure	implements MeasureInterface{
	
	CELL_ID(FunctionName.NOP, FunctionName.NOP),
	COUNTY(FunctionName.NOP, FunctionName.NOP),
	TONNAGE(FunctionName.NOP, FunctionName.NOP);

	/**
	 * Obtained from the FunctionGetInterface at construction. Together with the reducer, its type
	 * list decides which typed slots this measure occupies.
	 */
	Function combinerFunction;
	Function reducerFunction;
	String nameIdSource;
	/**
	 * Running slot count per data type across all measures. It starts at 0 for every type and,
	 * once the static block finishes, holds each typed list's required length.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Maps ordinal to this measure's per-type positions. It lives in a static field filled by the
	 * static block because enum constructors cannot reach the enum's static fields.
	 */
	static HashMap<Integer, EnumMap<DataType, Integer>> measureIndexMap;

	MAP_CAMPSUB_CELL_DATAMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer){
		this.combinerFunction = combiner.getFunction();
		this.reducerFunction = reducer.getFunction();
	}
	MAP_CAMPSUB_CELL_DATAMeasure(FunctionGetInterface combiner, FunctionGetInterface reducer, String nameIdSource){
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
		
		for(MAP_CAMPSUB_CELL_DATAMeasure	m	:	MAP_CAMPSUB_CELL_DATAMeasure.values()){
			// The union removes duplicates, so a type listed by both the combiner and the reducer
			// still gets a single position for this measure.
			HashSet<DataType> typeSet = new HashSet<DataType>(m.getCombinerFunction().getTypeList());
			typeSet.addAll(m.getReducerFunction().getTypeList());
			EnumMap<DataType, Integer> indexMap = new EnumMap<DataType, Integer>(DataType.class);

			// Each type has its own counter, so the unspecified HashSet order does not change any
			// position. Only the ordinal order of the outer loop counts. Example: if each measure
			// listed only ListLong, CELL_ID gets 0, COUNTY gets 1 and TONNAGE gets 2, and the
			// ListLong total ends at 3.
			for(DataType	type	:	typeSet){
				int i	=	typeLengthMap.get(type);
				typeLengthMap.put(type,	i+1);
				indexMap.put(type, i);
			}
			measureIndexMap.put(m.ordinal(), indexMap);
		}
	}
	
	public EnumMap<DataType,Integer>	getDataTypeIndexMap(){
		// Hands out the stored map, not a copy, so edits to it move where this measure's accessors
		// read and write.
		return	measureIndexMap.get(this.ordinal());
	}
	public Integer	getIndex(DataType	d){
		// Yields null when the type appears in neither of this measure's function type lists.
		return	measureIndexMap.get(this.ordinal()).get(d);
	}
	
	public	static MeasureSet	newMeasureSet(){
		MeasureSet	m	=	new	MeasureSet();
		// No id is set on the measure set here. The only input is the per-type totals passed to
		// Collection.init.
		Collection.init(m,	typeLengthMap);
		return	m;
	}
	
/**
 * All getters and setters share one lookup chain: ordinal to this measure's map, data type to
 * position, position to the set's list of that type. The position is null for any type the
 * measure's functions do not list.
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
	 * The primitive argument is autoboxed to Long before it reaches the list. The Long overload
	 * below passes its argument through as given.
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
