/*
 * Defines the dimensions of the IngressProspectLandingCube and their positions inside a
 * DimensionSet. Each constant carries one data type, and the static block numbers the dimensions
 * per type in declaration order while totalling each type's slot count. newDimensionSet stamps a
 * set with this cube's id and sizes it from those totals, and the long accessors use each
 * dimension's index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressProspectLandingCubeDimension implements DimensionInterface{

	/**
	 * All six constants use ListLong through the one-argument constructor, so they take ListLong
	 * indices 0 through 5 in this order and the ListLong total becomes 6. Reordering them changes
	 * which index each dimension reads and writes.
	 */
	IngressProspectEntityId(DataType.ListLong),
	IngressNeighborEntityId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong)
	;

	ArrayList<DataType> datatypes; 
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Sets the one data type and the default sort order.
	 */
	IngressProspectLandingCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	IngressProspectLandingCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	IngressProspectLandingCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	IngressProspectLandingCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	IngressProspectLandingCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	IngressProspectLandingCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	IngressProspectLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	IngressProspectLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Slot totals per type across all dimensions.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Maps this dimension's type to its index, filled once by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Starts every type at zero so the int read in the loop always finds a value.
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for(IngressProspectLandingCubeDimension dimension : IngressProspectLandingCubeDimension.values())
		{
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Tags the set with this cube's id and then lets Collection.init size it from the totals.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.IngressProspectLandingCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Relies on the dimension having a ListLong index, which is true for every constant here.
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
