/*
 * Defines the five dimension columns of the APN_URL cube and maps each to its slot in a
 * DimensionSet. Every constant holds exactly one long value. The static block runs after all
 * constants exist and numbers each dimension's slot within its data type in declaration order. It
 * also counts how many slots each type needs. newDimensionSet uses those counts to size a new set
 * tagged with the cube id, and getLong/setLong reach a column through its slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_URLDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong),
	APP_TYPE(DataType.ListLong);

	/**
	 * Always holds one entry, since every constructor adds exactly one type; the static block
	 * walks this list to hand out slots.
	 */
	ArrayList  <DataType>	datatypes;
	SortOrder	sortorder;
	String 		nameIdSource;
	boolean		version;

	/**
	 * Slots needed per DataType across all dimensions; after the static block ListLong is 5 and
	 * every other type is 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * The only constructor the constants use, so each has sort order DEFAULT, a null nameIdSource
	 * and version false.
	 */
	APN_URLDimension(DataType datatype) {
		this.datatypes = new ArrayList <DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT; 
	}

	APN_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	APN_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList <DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList <DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList <DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList  <DataType> getDataTypes() {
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
	 * This dimension's slot per type; filled by the static block, so it stays empty until class
	 * initialization finishes.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Every type starts at zero, so the lookup below never unboxes a null count.
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order gives DC ListLong slot 0, APN 1, URL_CATEGORY 2, SP 3 and APP_TYPE 4.
		for(APN_URLDimension dimension: values()) {
			for(DataType d: dimension.getDataTypes()){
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

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// Stamps the id of CubeName.APN_URL, which is 35.
		d.id = CubeName.APN_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads lLong at this dimension's ListLong slot, e.g. index 3 for SP; assumes the set came
	 * from newDimensionSet so all five slots exist.
	 */
	public Long getLong(DimensionSet dimensionSet) {
		return dimensionSet.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet dimensionSet, long data) {
		dimensionSet.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet dimensionSet, Long data) {
		dimensionSet.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
