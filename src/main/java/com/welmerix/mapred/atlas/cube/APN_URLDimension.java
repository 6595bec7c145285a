/*
 * Describes the five columns of the APN_URL cube key, each holding one ListLong value. At class
 * load each constant gets a slot number inside each DataType list it uses, and the per-type slot
 * totals are kept. newDimensionSet passes those totals to Collection.init to build a DimensionSet
 * tagged with the cube id. The getters and setters then read or write a constant's own slot in
 * that set's lLong list.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_URLDimension 
 implements DimensionInterface {

	 DC(DataType.ListLong)
	,APN(DataType.ListLong)
	,URL_CATEGORY(DataType.ListLong)
	,SP(DataType.ListLong)
	,APP_TYPE(DataType.ListLong)
	,;

	/**
	 * Every declared constant uses this constructor, so each has a one-entry type list and the
	 * DEFAULT sort order.
	 */
	APN_URLDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	APN_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	APN_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Boolean arguments are unboxed into this field, so passing a null version would throw
	 * NullPointerException.
	 */
	boolean version;
	/**
	 * Slot totals per DataType over all constants; here ListLong reaches 5 and every other type
	 * stays 0.
	 */
	static EnumMap<DataType ,Integer> typeLengthMap;
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	public SortOrder getSortOrder() {
		return sortorder;
	}
	public String getNameIdSource() {
		return nameIdSource;
	}
	public boolean isVersion() {
		return version;
	}
	/**
	 * Initialised as each constant is built, so it already exists when the static block fills it.
	 */
	EnumMap<DataType ,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		// Enum constants are created before this block runs, so values() is complete here.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Slots follow declaration order: DC gets ListLong slot 0, APN 1, URL_CATEGORY 2, SP 3 and
		// APP_TYPE 4, so reordering the constants moves their slots.
		for(APN_URLDimension dimension : APN_URLDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType ,Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		// Yields null for a type this constant does not use.
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// Id 35, read from CubeName.APN_URL.
		d.id = CubeName.APN_URL.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

////////////////////////////GETTERS FOR DIMENSIONSET///////////////////////////////////

	public Long getLong(DimensionSet dimensionSet) {
		// Reads this constant's ListLong slot; for example, APN reads lLong index 1.
		return dimensionSet.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
////////////////////////////SETTERS FOR DIMENSIONSET///////////////////////////////////

	public void setLong(DimensionSet dimensionSet, long data) {
		dimensionSet.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet dimensionSet, Long data) {
		dimensionSet.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
