/*
 * Declares the dimensions of the TOP_DEV_BYTES cube, each holding one ListLong value, and assigns
 * each a position inside a DimensionSet. When the class initializes, the static block walks the
 * constants in declaration order, gives each of their types the next free index for that type in
 * the constant's own typeIndexMap, and totals the counts in typeLengthMap. newDimensionSet tags a
 * new set with the cube id and passes those totals to Collection.init, after which getLong and
 * setLong use this dimension's index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_DEV_BYTESDimension  implements DimensionInterface {
	
//	Dimension name			  Data Type		  Sort Order	  hasVersion  nameIdSource
	DC(DataType.ListLong),
	/**
	 * All three constants use ListLong, so they get indices 0, 1 and 2 in declaration order;
	 * reordering or inserting constants changes which index each uses.
	 */
	BYTES_COUNT(DataType.ListLong, SortOrder.DESC),
	DEVICE(DataType.ListLong),
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor taking a version argument sets it.
	 */
	boolean version;
	
	TOP_DEV_BYTESDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	TOP_DEV_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_DEV_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version; 
	}
	
	TOP_DEV_BYTESDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_DEV_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_DEV_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_DEV_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_DEV_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * One map per constant, created during construction, so it exists before the static block
	 * fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * After initialization ListLong holds 3 and every other type 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class); 
	
	
	static {
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Example: DC takes ListLong 0 and raises the count to 1, BYTES_COUNT takes 1, DEVICE
		// takes 2.
		for(TOP_DEV_BYTESDimension dimension : values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, typeLengthMap.get(d) + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d); 
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id before the per-type totals are passed to
		// Collection.init.
		d.id = CubeName.TOP_DEV_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Writes at the same index getLong reads; the Long overload below targets the same index.
	 */
	public void setLong(DimensionSet c,long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
