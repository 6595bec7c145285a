/*
 * Declares the dimensions of the cube that CubeName calls TopInteractions. Each constant carries
 * one DataType and a sort order, and owns a slot in a DimensionSet's typed lists. Once every
 * constant exists, the static block numbers the slots per type in declaration order.
 * newDimensionSet tags a new set with the cube id and passes the per-type totals to
 * Collection.init, after which getLong and setLong address the calling constant's ListLong slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TopInteractionsDimension implements DimensionInterface{

	NeighborEntityId( DataType.ListLong),
	FlowDirection( DataType.ListLong),
	Type( DataType.ListLong),
	NeighborEntityType( DataType.ListLong),
	IsIpv6( DataType.ListLong),
	/**
	 * Uses the SortOrder constructor, so this is the only constant whose order is DESC; the rest
	 * get DEFAULT.
	 */
	sortedBytes( DataType.ListLong , SortOrder.DESC),
	InteractingEntityId( DataType.ListLong)
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	TopInteractionsDimension( DataType datatype)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	TopInteractionsDimension( DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TopInteractionsDimension( DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	TopInteractionsDimension( DataType datatype, SortOrder sortorder)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TopInteractionsDimension( DataType datatype, String nameIdSource, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version=version;
	}
	
	TopInteractionsDimension( DataType datatype, SortOrder sortorder, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version= version;
	}

	TopInteractionsDimension( DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TopInteractionsDimension( DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version=version;
	}
	
	@Override
	public  ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder()
	{
		return this.sortorder;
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
	 * All seven constants are ListLong, so they take slots 0 through 6 in declaration order, from
	 * NeighborEntityId at 0 to InteractingEntityId at 6. That leaves a ListLong total of 7 and
	 * zero for every other type.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	static {
		for(DataType d: DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		// Numbering is done here rather than in the constructors, because enum constructors may
		// not read the class's non-constant static fields. Each constant's typeIndexMap instance
		// field already exists by this point.
		for(TopInteractionsDimension dimension: TopInteractionsDimension.values())
		{
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id= CubeName.TopInteractions.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Slots are fixed by declaration order, so inserting a constant mid-list shifts the slot of
	 * every constant after it.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
}
