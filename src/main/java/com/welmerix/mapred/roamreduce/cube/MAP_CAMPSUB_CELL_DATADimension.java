/*
 * Describes three dimensions: two long-valued and one string-valued. DATA_TONNAGE sorts descending
 * and the others use the default order. When the class initializes, the static block numbers each
 * constant within its type's list and totals each list's length. newDimensionSet creates a set
 * tagged with the MAP_CAMPSUB_CELL_DATA cube id and prepared from those totals. The long and
 * string accessors then use a constant's number to reach its slot, so each constant should only
 * use the accessor that matches its own type.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_CAMPSUB_CELL_DATADimension implements DimensionInterface{
    CAMP_NME(DataType.ListLong),
    IMSI_ID(DataType.ListString),
    /**
     * Uses the SortOrder constructor, which stores the given order instead of the default.
     */
    DATA_TONNAGE(DataType.ListLong, SortOrder.DESC);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * Base constructor: one data type and the default sort order. The other constructors chain to
	 * it or to the SortOrder constructor, or they repeat the same steps.
	 */
	MAP_CAMPSUB_CELL_DATADimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	MAP_CAMPSUB_CELL_DATADimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	/**
	 * A null Boolean given to any constructor with a Boolean parameter throws NullPointerException
	 * when it is unboxed into the primitive version field.
	 */
	MAP_CAMPSUB_CELL_DATADimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	MAP_CAMPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	MAP_CAMPSUB_CELL_DATADimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	MAP_CAMPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	MAP_CAMPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	MAP_CAMPSUB_CELL_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Left empty at construction and filled by the static block, because enum constructors cannot
	 * use the enum's non-constant static fields such as typeLengthMap.
	 */
	EnumMap<DataType,Integer>	typeIndexMap =	new EnumMap<DataType,Integer>(DataType.class);
	
	// Counts slots per data type and gives each dimension its position within that type's list
	static{
		typeLengthMap =	new	EnumMap<DataType,Integer>(DataType.class);
		for(DataType	d	:	DataType.values()){
			typeLengthMap.put(d,0);
		}
		for(MAP_CAMPSUB_CELL_DATADimension	d	:	MAP_CAMPSUB_CELL_DATADimension.values()){
			for(DataType	type	:	d.getDataTypes()){
				// Constants are visited in declaration order. CAMP_NME takes ListLong 0, IMSI_ID
				// takes ListString 0 and DATA_TONNAGE takes ListLong 1. The totals end as ListLong
				// 2, ListString 1 and 0 for every other type.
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
		// Tags the set with this cube's id before Collection.init prepares its lists.
		d.id =	CubeName.MAP_CAMPSUB_CELL_DATA.getId();
		Collection.init(d,	typeLengthMap);
		return	d;
	}
		
public	Long	getLong(DimensionSet	c){
		// CAMP_NME reads position 0 and DATA_TONNAGE reads position 1. For IMSI_ID the ListLong
		// lookup is null because it carries only ListString.
		return	c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public	void	setLong(DimensionSet	c,	long	data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),	data);
	}
	public	void	setLong(DimensionSet	c,	Long	data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),	data);
	}
	public	String	getString(DimensionSet	c){
		// Only IMSI_ID has a ListString position, which is 0. The two long-valued constants get
		// null from this lookup.
		return	c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public	void	setString(DimensionSet	c,	String	data){
		c.lString.set(typeIndexMap.get(DataType.ListString),	data);
	}
}
