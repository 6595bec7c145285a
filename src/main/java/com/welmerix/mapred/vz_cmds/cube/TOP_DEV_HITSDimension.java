/*
 * Declares the dimensions of the TOP_DEV_HITS cube, each holding one ListLong value, and fixes
 * each one's position inside a DimensionSet. During class initialization the static block visits
 * the constants in declaration order, writes each type's next free index into the constant's
 * typeIndexMap, and keeps per-type totals in typeLengthMap. newDimensionSet stamps the cube id on
 * a new set and passes the totals to Collection.init; getLong and setLong then use this
 * dimension's index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_DEV_HITSDimension  implements DimensionInterface {
	
//	Dimension name			  Data Type		  Sort Order	  hasVersion  nameIdSource
	DC(DataType.ListLong),
	/**
	 * Every constant here is ListLong, so indices follow declaration order as 0, 1 and 2; moving
	 * or adding a constant shifts them.
	 */
	HITS_COUNT(DataType.ListLong, SortOrder.DESC),
	DEVICE(DataType.ListLong),
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False unless set by a constructor that takes a version argument.
	 */
	boolean version;
	
	TOP_DEV_HITSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	TOP_DEV_HITSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_DEV_HITSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version; 
	}
	
	TOP_DEV_HITSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_DEV_HITSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_DEV_HITSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_DEV_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_DEV_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Created per constant during construction, so the static block can fill it afterwards.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Ends with ListLong at 3 and every other type at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class); 
	
	
	static {
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Example: DC receives ListLong 0, HITS_COUNT 1, DEVICE 2, and the ListLong total ends at
		// 3.
		for(TOP_DEV_HITSDimension dimension : values()) {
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
		// Stamps this cube's id on the set before the per-type totals go to Collection.init.
		d.id = CubeName.TOP_DEV_HITS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Writes at the index getLong reads from; the boxed overload below uses the same index.
	 */
	public void setLong(DimensionSet c,long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
