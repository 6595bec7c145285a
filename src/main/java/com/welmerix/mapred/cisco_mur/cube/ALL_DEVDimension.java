/*
 * Enum of the ALL_DEV cube's dimensions, DC and DEVICE, each recording its data type, sort order,
 * name-id source and version flag. At class load the static block numbers the dimensions' slots
 * per data type and totals them. newDimensionSet uses those totals to build an empty DimensionSet
 * tagged with the ALL_DEV id, and getLong and setLong address a dimension's slot in its ListLong
 * list.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_DEVDimension implements DimensionInterface{

	DC(DataType.ListLong),
	DEVICE(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Used by both constants: one data type and the DEFAULT sort order, with no name-id source and
	 * version left false.
	 */
	private ALL_DEVDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private ALL_DEVDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private ALL_DEVDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private ALL_DEVDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private ALL_DEVDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private ALL_DEVDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private ALL_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	private ALL_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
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
	 * Filled by the static block with this dimension's slot for each of its types; it exists
	 * before that block runs because instance initializers run during construction.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Every type is first given a total of zero, so types no dimension uses still get an
		// entry; DC then takes ListLong slot 0 and DEVICE slot 1, leaving the ListLong total at 2.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(ALL_DEVDimension dimension : values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.ALL_DEV.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		// Writes into the same slot getLong reads, e.g. index 1 for DEVICE.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
