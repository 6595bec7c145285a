/*
 * Declares the six dimensions of the RAT_DEV_URL cube, each a single long value with default sort
 * order and no name source or version flag. A static pass numbers the dimensions within the long
 * list in declaration order. newDimensionSet builds a DimensionSet tagged with the cube's id and
 * sized for that list, and getLong and setLong reach a dimension's position in it.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_DEV_URLDimension implements DimensionInterface {
	
	/**
	 * Every constant uses the one-argument constructor with ListLong, so the static pass gives DC
	 * index 0 through APP_TYPE index 5, and the long total becomes 6.
	 */
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	DEVICE(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong),
	APP_TYPE(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;	
	
	static EnumMap<DataType, Integer> typeLengthMap;
	
	{
		datatypes = new ArrayList<DataType>(1);
	}

	
	private RAT_DEV_URLDimension(DataType datatype) {
		datatypes.add(datatype);
		sortorder =  SortOrder.DEFAULT;
	}

	private RAT_DEV_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private RAT_DEV_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder) {
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private RAT_DEV_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * This is an instance field initializer, so the map exists when the static block below fills
	 * it after all constants are built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Counts positions per type across dimensions; a dimension's index is the number of
		// earlier dimensions of that type.
		for(RAT_DEV_URLDimension dimension :RAT_DEV_URLDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i =(int) typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Each call returns a new set stamped with this cube's id and initialized from the per-type
	 * totals.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_DEV_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Every dimension here is long-typed, so this lookup always finds an index.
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
