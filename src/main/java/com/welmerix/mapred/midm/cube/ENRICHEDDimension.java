/*
 * Describes the nineteen dimension columns of the ENRICHED cube and where each sits in a
 * DimensionSet. The static block numbers the constants of each DataType in declaration order,
 * giving every constant an index into the list for its type and leaving per-type totals. From
 * these totals newDimensionSet builds a row tagged with the ENRICHED id, and the get and set
 * methods reach a constant's cell through its stored index.
 */
package com.welmerix.mapred.midm.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Eleven constants are ListLong and eight ListString, so the totals end at 11 and 8 with every
 * other type at 0.
 */
public enum ENRICHEDDimension implements DimensionInterface {
	START_TIME(DataType.ListLong),
	DURATION(DataType.ListLong),
	/**
	 * MDN is the third long, so its slot in the long list is 2.
	 */
	MDN(DataType.ListLong),
	HTTP_METHOD(DataType.ListLong),
	/**
	 * HOST is the fifth constant but the first string, so it takes slot 0 of the string list.
	 */
	HOST(DataType.ListString),
	URL(DataType.ListString),
	UA(DataType.ListString),
	CONTENT_TYPE(DataType.ListString),
	/**
	 * Only longs count toward this index: RESPONSE_CODE follows four of them and takes slot 4.
	 */
	RESPONSE_CODE(DataType.ListLong),
	CONTENT_LENGTH(DataType.ListLong),
	UPSTREAM_DATA(DataType.ListLong),
	DOWNSTREAM_DATA(DataType.ListLong),
	DEVICE_ID(DataType.ListString),
	NETWORK_TYPE(DataType.ListLong),
	RAN_TYPE(DataType.ListString),
	REGION_LOCATION(DataType.ListString),
	BASE_STATION_LOCATION(DataType.ListString),
	DO_NOT_TRACK(DataType.ListLong),
	PRIVACY(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	ENRICHEDDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	ENRICHEDDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	ENRICHEDDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	ENRICHEDDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	ENRICHEDDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	ENRICHEDDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	ENRICHEDDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	ENRICHEDDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	public String getNameIdSource(){
		return this.nameIdSource;
	}
	public boolean isVersion(){
		return this.version;
	}
	
	/**
	 * Created by each constructor and filled only by the static block, after all constants exist.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) typeLengthMap.put(d, 0);
		for (ENRICHEDDimension dimension : ENRICHEDDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// Reading the count before raising it makes that count the slot, so the next
				// constant of the same type takes the following one.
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
		// ENRICHED has id 1 in CubeName.
		d.id = CubeName.ENRICHED.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	
	public Long getLong(DimensionSet c) {
		// For a string-typed constant such as HOST there is no ListLong key, so the lookup yields
		// null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
