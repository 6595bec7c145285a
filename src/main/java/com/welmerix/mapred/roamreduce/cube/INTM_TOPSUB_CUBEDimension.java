/*
 * Describes the one dimension of the INTM_TOPSUB_CUBE cube, a string, and where its value sits
 * inside a DimensionSet. The constructor records the constant's data type and options. The static
 * block then gives the constant a position in its type's list and counts how long each typed list
 * must be. newDimensionSet prepares a set from those counts, and getString and setString use the
 * constant's position to reach its slot, so the set they receive should come from newDimensionSet.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum	INTM_TOPSUB_CUBEDimension	implements DimensionInterface{
	
IMSI_ID(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * Base constructor: one data type and the default sort order. The other constructors either
	 * chain here or repeat these steps themselves.
	 */
	INTM_TOPSUB_CUBEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	INTM_TOPSUB_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	/**
	 * A null Boolean passed to any constructor with a Boolean parameter throws
	 * NullPointerException when it is unboxed into the primitive version field.
	 */
	INTM_TOPSUB_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	INTM_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	INTM_TOPSUB_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	INTM_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	INTM_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	INTM_TOPSUB_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	public String getNameIdSource(){
		return this.nameIdSource;
	}
	public boolean	isVersion(){
		return this.version;
	}
	
	/**
	 * Enum constructors may not read the enum's non-constant static fields, so this map starts
	 * empty and is filled by the static block. By then the instance initializer has already run
	 * for every constant.
	 */
	EnumMap<DataType,Integer>	typeIndexMap =	new EnumMap<DataType,Integer>(DataType.class);
	
	// Counts slots per data type and gives each dimension its position within that type's list
	static{
		typeLengthMap =	new	EnumMap<DataType,Integer>(DataType.class);
		for(DataType	d	:	DataType.values()){
			typeLengthMap.put(d,0);
		}
		for(INTM_TOPSUB_CUBEDimension	d	:	INTM_TOPSUB_CUBEDimension.values()){
			for(DataType	type	:	d.getDataTypes()){
				// i is the count for this type so far, so each constant takes the next free
				// position and the final count is the list length. Here IMSI_ID takes ListString
				// position 0, and the ListString count ends at 1 while every other type stays 0.
				int	i	=	typeLengthMap.get(type);
				typeLengthMap.put(type,	i+1);
				d.typeIndexMap.put(type, i);
			}
		}
	}
	
	public EnumMap<DataType,Integer>	getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer	getIndex(DataType	d){
		return typeIndexMap.get(d);
	}
	
	public	static	DimensionSet	newDimensionSet(){
		DimensionSet	d	=	new	DimensionSet();
		d.id =	CubeName.INTM_TOPSUB_CUBE.getId();
		// Passes the per-type counts to Collection.init, so the set is prepared from the same
		// numbering the accessors use.
		Collection.init(d,	typeLengthMap);
		return	d;
	}
		
	
public	String	getString(DimensionSet	c){
		// The map has entries only for the constant's own types. IMSI_ID carries only ListString,
		// so this lookup finds position 0.
		return	c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public	void	setString(DimensionSet	c,	String	data){
		c.lString.set(typeIndexMap.get(DataType.ListString),	data);
	}
}
