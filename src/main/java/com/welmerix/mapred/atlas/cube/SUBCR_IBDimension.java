/*
 * Declares the Session and IP dimensions of the SUBCR_IB cube and the slot each takes in a
 * DimensionSet's typed lists. Each constant records its DataTypes and sort order when it is built.
 * The static block then walks the constants in declaration order, gives each DataType a running
 * slot index, stores it in that constant's typeIndexMap, and counts slots per type in
 * typeLengthMap. newDimensionSet tags a new set with the cube id and hands those counts to
 * Collection.init. getLong and setLong then reach a dimension's value through its ListLong index.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_IBDimension implements DimensionInterface {

	/**
	 * Both dimensions are ListLong, so Session gets ListLong slot 0 and IP gets slot 1.
	 * typeLengthMap holds 2 for ListLong and 0 for every other type.
	 */
	Session( DataType.ListLong),
	IP( DataType.ListLong),
	;


	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Both constants use this constructor, which sets the sort order to SortOrder.DEFAULT.
	 */
	SUBCR_IBDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCR_IBDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCR_IBDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	SUBCR_IBDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;		
	}
	
	SUBCR_IBDimension(DataType datatype,String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);	
		this.nameIdSource = nameIdSource;
		this.version = version;
	}	
	
	SUBCR_IBDimension(DataType datatype, SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SUBCR_IBDimension(DataType datatype, SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	SUBCR_IBDimension(DataType datatype, SortOrder sortorder,String nameIdSource, Boolean version){
		this(datatype,sortorder);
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
	 * Each constant gets its own map when it is constructed, and the static block fills it
	 * afterwards.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// values() returns the constants in declaration order, which fixes each one's slot number.
		for(SUBCR_IBDimension dimension : SUBCR_IBDimension.values()) {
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
		// The set is given the SUBCR_IB cube id before its lists are initialised.
		d.id = CubeName.SUBCR_IB.getId();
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
	
	//end setter and getter
}
