/*
 * Lists the dimensions of one cube as enum constants; each records its data types (ListLong for
 * all four here), sort order, optional name-id source and version flag. The static block assigns
 * each constant, in declaration order, the next free position in the DimensionSet list for its
 * type and tallies slots per type. newDimensionSet builds a set sized by that tally, and
 * getLong/setLong address a constant's position in it. Those positions exist only after class
 * initialization has run the static block.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_APPDimension implements DimensionInterface{
	DC (DataType.ListLong),
	APN (DataType.ListLong),
	APP_CATEGORY (DataType.ListLong),
	APP (DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	public SortOrder getSortOrder(){
		return sortorder;
	}
	public String getNameIdSource(){
		return nameIdSource;
	}
	public boolean isVersion() {
		return version;
	}
	/**
	 * All four constants use this constructor. The other constructors set a custom sort order,
	 * name-id source or version flag, and version defaults to false.
	 */
	APN_APPDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	APN_APPDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	APN_APPDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	APN_APPDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	APN_APPDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	APN_APPDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	APN_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	APN_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	/**
	 * Populated by the static block, because static fields like typeLengthMap are not yet set
	 * while the enum constants are being constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		// each dimension gets the next free slot in the list of its data type
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Worked example: DC, APN, APP_CATEGORY and APP take ListLong slots 0 to 3, so
		// typeLengthMap ends at 4 for ListLong and 0 elsewhere. Inserting a constant shifts the
		// slots of those after it.
		for(APN_APPDimension dimension : APN_APPDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	/**
	 * Returns a fresh set each call, carrying this cube's id from CubeName and sized from the
	 * per-type tally.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Reads lLong at this dimension's ListLong slot, e.g. index 3 for APP. Both setLong overloads
	 * below write that slot, with the long one boxed.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
