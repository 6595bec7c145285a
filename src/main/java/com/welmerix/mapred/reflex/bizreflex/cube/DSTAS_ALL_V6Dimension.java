/*
 * Defines the three key columns of the DSTAS_ALL_V6 cube, one of them held as a String, and maps
 * each to a slot in a DimensionSet's typed lists. The static initializer numbers slots per
 * DataType in declaration order. As a result, the two ListLong columns share lLong at slots 0 and
 * 1, while dstRoutPrefixV6 takes slot 0 of lString. newDimensionSet builds an empty set tagged
 * with CubeName.DSTAS_ALL_V6's id from the per-type totals, and the Long and String accessors then
 * read or write a constant's own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum DSTAS_ALL_V6Dimension implements DimensionInterface{
	DstFinalAS(DataType.ListLong),
	/**
	 * The only constant with a nameIdSource and the only one of type ListString; the other two
	 * leave nameIdSource null.
	 */
	dstRoutPrefixV6(DataType.ListString,"SNT_SGSN_IP"),
	dstPrefixLen(DataType.ListLong)
	;

	/**
	 * Always a single DataType, the one passed to the constructor.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False for every constant, since none is built with a version argument.
	 */
	boolean version;

	DSTAS_ALL_V6Dimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	DSTAS_ALL_V6Dimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	DSTAS_ALL_V6Dimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	DSTAS_ALL_V6Dimension(DataType datatype,SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	DSTAS_ALL_V6Dimension(DataType datatype,String nameIdSource,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	DSTAS_ALL_V6Dimension(DataType datatype,SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	DSTAS_ALL_V6Dimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	DSTAS_ALL_V6Dimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}


	public SortOrder getSortOrder(){
		return sortorder;
	}

	public String getNameIdSource(){
		return nameIdSource;
	}

	public boolean isVersion(){
		return version;
	}

	/**
	 * A per-constant type-to-slot map, written only by the static block below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * After initialization it holds ListLong=2, ListString=1 and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		// Counters are shared across constants but kept separate per type, so dstRoutPrefixV6 does
		// not move dstPrefixLen off ListLong slot 1.
		for(DimensionInterface dimension: values())
		{
			for(DataType d: dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,++i);
				// i was just pre-incremented, so i - 1 is this constant's zero-based slot within
				// its type.
				dimension.getDataTypeIndexMap().put(d, i - 1);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.DSTAS_ALL_V6.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only valid for DstFinalAS and dstPrefixLen: for dstRoutPrefixV6 the ListLong lookup yields
	 * null, and unboxing it throws NullPointerException.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c,long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c,Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Only dstRoutPrefixV6 has a ListString slot; the two Long columns hit the same null-index
	 * failure here.
	 */
	public String getString(DimensionSet c){
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	/**
	 * List.set never appends, so c.lString must already contain an element at slot 0.
	 */
	public void setString(DimensionSet c,String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
