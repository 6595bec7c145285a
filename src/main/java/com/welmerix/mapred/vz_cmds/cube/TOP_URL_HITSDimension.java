/*
 * Defines the two dimensions of the TOP_URL_HITS cube and gives each one a position in a
 * DimensionSet's per-type containers. Each constant lists its DataTypes. The static block numbers
 * each type's uses in declaration order, storing the index on the constant and the total per type.
 * newDimensionSet stamps the cube id and sizes a set from those totals. The getters and setters
 * then address a slot through the constant's own index for the type.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_HITSDimension implements DimensionInterface{
	

	/**
	 * Sorted descending; URL_STRING uses the single-argument constructor and so gets
	 * SortOrder.DEFAULT.
	 */
	SAMPLE_FREQ(DataType.ListLong,SortOrder.DESC),
	/**
	 * After the static block, SAMPLE_FREQ holds ListLong index 0 and URL_STRING holds ListString
	 * index 0, and these two types each have a count of 1.
	 */
	URL_STRING(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * This constructor sets SortOrder.DEFAULT; the String and Boolean two-argument forms get that
	 * default by chaining here.
	 */
	TOP_URL_HITSDimension(DataType datatype){
		this.datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=SortOrder.DEFAULT;
	}
	TOP_URL_HITSDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException; the same holds for every constructor that takes a version.
	 */
	TOP_URL_HITSDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder){
		this.datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
	}
	
	/**
	 * This constructor does not chain to one that sets a sort order, so sortorder stays null.
	 */
	TOP_URL_HITSDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
		this.version = version;
	}
	
	TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}
	
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Total slots per DataType across all constants; newDimensionSet passes it to Collection.init.
	 */
	static EnumMap<DataType,Integer> typeLengthMap=new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Instance field initializers run inside each constructor, so this map exists before the
	 * static block fills it.
	 */
	EnumMap<DataType,Integer> typeIndexMap=new EnumMap<DataType,Integer>(DataType.class); 
	
	static {
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Enum constructors may not read non-constant static fields such as typeLengthMap, so
		// indexes are assigned here, after every constant exists, in declaration order.
		for(TOP_URL_HITSDimension dimension : TOP_URL_HITSDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * Returns the constant's own map, not a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet(){
		DimensionSet d=new DimensionSet();
		// The id comes from CubeName for this cube, so sets made here are tagged with it before
		// Collection.init sizes their containers.
		d.id = CubeName.TOP_URL_HITS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * The index lookup gives null for a constant that has no ListLong type, such as URL_STRING.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both setLong overloads write the same slot; this one takes a primitive and boxes it.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
