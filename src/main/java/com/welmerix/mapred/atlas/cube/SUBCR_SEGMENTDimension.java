/*
 * Declares the SUBCR dimension of the SUBCR_SEGMENT cube, which carries both a long and a string
 * value, and the slots it takes in a DimensionSet. When a constant is built it records its
 * DataTypes in order. The static block then walks every constant's types, gives each a running
 * slot number per DataType, stores it in that constant's typeIndexMap, and counts slots per type
 * in typeLengthMap. newDimensionSet stamps a new set with the cube id and passes those counts to
 * Collection.init. The getters and setters then reach the long and string values through their
 * slots.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_SEGMENTDimension implements DimensionInterface {

	/**
	 * SUBCR uses the two-type constructor, so it gets ListLong slot 0 and ListString slot 0 and
	 * has the DEFAULT sort order. typeLengthMap holds 1 for each of those two types and 0
	 * elsewhere.
	 */
	SUBCR( DataType.ListLong , DataType.ListString),
	;


	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	SUBCR_SEGMENTDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_SEGMENTDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_SEGMENTDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;		
	}
	
	SUBCR_SEGMENTDimension(DataType datatype,String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);	
		this.nameIdSource = nameIdSource;
		this.version = version;
	}	
	
	SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_SEGMENTDimension(DataType datatype, SortOrder sortorder,String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	
	/**
	 * The order of the two types here is the order in which the static block claims their slots.
	 */
	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2,String nameIdSource) {
		this(datatype1 , datatype2);
		this.nameIdSource = nameIdSource;
	}
		
	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = sortorder;		
	}
	
	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, Boolean version){
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);	
		this.datatypes.add(datatype2);
		this.version = version;
	}	
	
	SUBCR_SEGMENTDimension(DataType datatype1, DataType datatype2, SortOrder sortorder,String nameIdSource, Boolean version){
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}	
	
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder(){
		return sortorder;
	}

	public String getNameIdSource(){
		return nameIdSource;
	}

	public boolean isVersion(){
		return version;
	}
	
	/**
	 * Each constant builds its own map when it is constructed, before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for(SUBCR_SEGMENTDimension dimension : SUBCR_SEGMENTDimension.values()) {
			// If a constant listed the same type twice, it would claim slots 0 and 1 and the count
			// would become 2. The map would keep only index 1, so the accessors would reach slot
			// 1.
			for(DataType d : dimension.getDataTypes()) {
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
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The new set carries the SUBCR_SEGMENT cube id before Collection.init lays out its lists.
		d.id = CubeName.SUBCR_SEGMENT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	//setter and getter
	
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * getString and setString use the ListString slot, the second of SUBCR's two types.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

	//end setter and getter
}
