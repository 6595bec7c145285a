/*
 * Declares the two dimensions of the TOP_UA_HITS cube, each carrying one data type, a sort order,
 * an optional name-id source and a version flag. The static block assigns each dimension the next
 * free slot for its data type and tallies slots per type. newDimensionSet sets the cube id on a
 * new DimensionSet and hands those tallies to Collection.init. The getters and setters then access
 * a DimensionSet at the dimension's own slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_HITSDimension implements DimensionInterface {
	/**
	 * SAMPLE_FREQ sorts descending; UA_STRING uses the one-argument constructor and so gets
	 * DEFAULT.
	 */
	SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC), 
	UA_STRING(DataType.ListString);


	/**
	 * Always one element here, as every constructor adds a single type, yet the slot loop below
	 * treats it as a list.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Primitive, so it stays false without a version argument; a null Boolean argument would throw
	 * NullPointerException when unboxed.
	 */
	boolean version;
	
	
	/**
	 * The nameIdSource-only and version-only overloads delegate here to get the DEFAULT sort
	 * order.
	 */
	TOP_UA_HITSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	TOP_UA_HITSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_UA_HITSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;

	}
	
	TOP_UA_HITSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	
	TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource ){
	  this(datatype,sortorder);
	  this.nameIdSource = nameIdSource;
	}
	
	TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version ){
	  this(datatype,sortorder);
	  this.nameIdSource = nameIdSource;
	  this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return sortorder;
	}
	public String getNameIdSource() {
	  return nameIdSource;
	}
	
	public boolean isVersion(){
	  return version;
	}
	
	/**
	 * Initialized as each constant is constructed, so it is ready before the static block
	 * populates it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
	DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
	typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// Seeding every type with zero keeps the unboxing gets in the loop from meeting null.
	for(DataType d : DataType.values())
	typeLengthMap.put(d, 0);
	// give each dimension the next free slot of its data type
	for (TOP_UA_HITSDimension dimension : TOP_UA_HITSDimension.values()) {
	// SAMPLE_FREQ receives ListLong slot 0 and UA_STRING receives ListString slot 0, giving totals
	// ListLong=1, ListString=1 and zero elsewhere.
	for (DataType d : dimension.getDataTypes()) {
	int i = typeLengthMap.get(d);
	typeLengthMap.put(d, i + 1);
	dimension.typeIndexMap.put(d, i);
	}
	}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	return typeIndexMap;
	}
	public Integer getIndex(DataType d) {
	return typeIndexMap.get(d);
	}
	/**
	 * Builds a separate set on every call, one per row.
	 */
	public static DimensionSet newDimensionSet() {
	DimensionSet d = new DimensionSet();
	d.id =(CubeName.TOP_UA_HITS.getId());
	Collection.init(d, typeLengthMap);
	return d;
	}
	/**
	 * Only meaningful for SAMPLE_FREQ, which alone has a ListLong slot; for UA_STRING the index
	 * lookup is null.
	 */
	public Long getLong(DimensionSet c)
	{
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c,long data)
	{
		  c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c,Long data)
	{
		  c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Only meaningful for UA_STRING, which alone has a ListString slot.
	 */
	public String getString(DimensionSet c)
	{
		  return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c,String data)
	{
		  c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
