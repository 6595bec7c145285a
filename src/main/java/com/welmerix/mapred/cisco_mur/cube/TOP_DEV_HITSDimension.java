/*
 * Describes the three key columns of the TOP_DEV_HITS cube and maps each column to its slot in a
 * DimensionSet, where each column is one long. The enum constants are built first. The static
 * block then walks them in declaration order, handing out slots and counting how many slots each
 * DataType needs. newDimensionSet passes those counts to Collection.init, and each constant's
 * getLong and setLong read and write only its own slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_DEV_HITSDimension implements DimensionInterface {
	/**
	 * Declaration order fixes the slots: DC gets long slot 0, HITS_COUNT 1 and DEVICE 2, so
	 * reordering the constants moves data between slots.
	 */
	DC(DataType.ListLong)
	,HITS_COUNT(DataType.ListLong, SortOrder.DESC)
	,DEVICE(DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Used by DC and DEVICE, which keep SortOrder.DEFAULT; only HITS_COUNT is given DESC, through
	 * the SortOrder constructor.
	 */
	private TOP_DEV_HITSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	private TOP_DEV_HITSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	private TOP_DEV_HITSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	private TOP_DEV_HITSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	private TOP_DEV_HITSDimension(DataType datatype, String nameIdSource
			, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private TOP_DEV_HITSDimension(DataType datatype
			, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private TOP_DEV_HITSDimension(DataType datatype, SortOrder sortorder
			, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource =  nameIdSource;
	}
	private TOP_DEV_HITSDimension(DataType datatype, SortOrder sortorder
			, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource =  nameIdSource;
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
	 * Left empty by the constructors and filled by the static block, because a slot number depends
	 * on the constants declared before this one.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Per type, the running count is both the next free slot and, after the loop, the list
		// length: three ListLong constants leave ListLong at 3 and every other type at 0.
		for (TOP_DEV_HITSDimension dimension : TOP_DEV_HITSDimension.values()){
			for (DataType d : dimension.getDataTypes()) {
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
		// Tags the new set with this cube's id before its lists are set up from the slot counts.
		d.id = CubeName.TOP_DEV_HITS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Reads the constant's own index, for example 1 for HITS_COUNT, and unboxes it for List.get.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * Both overloads write the same slot; the primitive value is boxed on the way into the list.
	 */
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
