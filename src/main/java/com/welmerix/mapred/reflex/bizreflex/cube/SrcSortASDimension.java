/*
 * Declares the dimensions of the cube that CubeName calls SrcSortAS. Each constant carries one
 * DataType and a sort order, and owns a slot in a DimensionSet's typed lists. Once every constant
 * exists, the static block numbers the slots per type in declaration order. newDimensionSet tags a
 * new set with the cube id and passes the per-type totals to Collection.init, after which getLong,
 * setLong and getString address the calling constant's slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SrcSortASDimension implements DimensionInterface{

	IsIpv6( DataType.ListLong),
	SrcFinalAS( DataType.ListLong),
	/**
	 * Built through the SortOrder constructor, so this is the only constant carrying DESC; the
	 * others get DEFAULT.
	 */
	Bytes( DataType.ListLong , SortOrder.DESC),
	srcRoutPrefix( DataType.ListString)
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	SrcSortASDimension( DataType datatype)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	SrcSortASDimension( DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Unboxes the Boolean into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	SrcSortASDimension( DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	SrcSortASDimension( DataType datatype, SortOrder sortorder)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SrcSortASDimension( DataType datatype, String nameIdSource, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version=version;
	}
	
	SrcSortASDimension( DataType datatype, SortOrder sortorder, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version= version;
	}

	SrcSortASDimension( DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	SrcSortASDimension( DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
	 * Worked through the constants: IsIpv6, SrcFinalAS and Bytes take ListLong slots 0, 1 and 2,
	 * and srcRoutPrefix takes ListString slot 0. That leaves ListLong at 3, ListString at 1 and
	 * every other type at 0.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	static {
		for(DataType d: DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		// Numbering happens here rather than in the constructors, because an enum constructor may
		// not read the class's non-constant static fields.
		for(SrcSortASDimension dimension: SrcSortASDimension.values())
		{
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	/**
	 * This is an instance field, filled in while each constant is constructed. It is therefore
	 * already an empty map when the static block above writes to it, even though it is declared
	 * later.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id= CubeName.SrcSortAS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only the ListLong constants have a ListLong slot; on srcRoutPrefix the index lookup yields
	 * null and unboxing throws. Likewise, getString suits only srcRoutPrefix.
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
	
	public String getString(DimensionSet c) {
		return c.lString.get(this.typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
	}
	
}
