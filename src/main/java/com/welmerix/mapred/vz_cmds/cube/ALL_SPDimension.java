/*
 * Describes three dimensions and their slots in a DimensionSet. At class load, the static block
 * gives each dimension, in declaration order, an index in every data type list it declares. It
 * stores that index in the dimension's own typeIndexMap and counts the slots per type.
 * newDimensionSet stamps the ALL_SP cube id and passes those counts to Collection.init, and the
 * ListLong accessors read and write through the stored index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_SPDimension implements DimensionInterface{
	/**
	 * All three use ListLong, so DC, URL_CATEGORY and SP get ListLong slots 0, 1 and 2.
	 * typeLengthMap ends with ListLong at 3 and every other type at 0.
	 */
	DC(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version; //Flag To indicate if the field is a version field or not	
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// give every dimension its own slot in each data type list it uses
		for(ALL_SPDimension dimension: values()) {
			// This works because typeIndexMap is an instance field, filled in as each constant is
			// built and so before this static block runs.
			for(DataType d: dimension.getDataTypes()) {
				Integer i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * The constructor every constant uses: one data type, the default sort order, no nameIdSource
	 * and version false.
	 */
	private ALL_SPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private ALL_SPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private ALL_SPDimension(DataType datatype,SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private ALL_SPDimension(DataType datatype,String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private ALL_SPDimension(DataType datatype,SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;	
		this.version = version;
	}

	private ALL_SPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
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
	
	public boolean isVersion() {
		return version;
	}

	
	/**
	 * Holds entries only for the types in datatypes; getIndex returns null for any other type.
	 */
	EnumMap<DataType,Integer> typeIndexMap=new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Collection.init gets the per-type counts matching the indices in each typeIndexMap.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d=new DimensionSet();
		d.id = CubeName.ALL_SP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
			/**
			 * Reads c.lLong at this dimension's ListLong index, for example index 1 for
			 * URL_CATEGORY.
			 */
			public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
			/**
			 * Writes the same slot as the Long overload, taking a primitive long.
			 */
			public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
