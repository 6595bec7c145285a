/*
 * Lists eight dimensions of one cube, each stored as a single long, and gives each its own
 * position in a DimensionSet's long list. The static block hands out positions in declaration
 * order through each constant's typeIndexMap and keeps per-type totals in typeLengthMap.
 * newDimensionSet builds a set from those totals tagged with the cube's id, and the getters and
 * setters read and write through the position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInPrPortsDimension implements DimensionInterface {

		/**
		 * Each constant takes one ListLong type, so they get slots 0 through 7 in this order and
		 * the ListLong total ends at 8; reordering or inserting constants shifts the slots.
		 */
		IngressPeerEntityId(DataType.ListLong),
		AppID(DataType.ListLong),
		IngressRuleId(DataType.ListLong),
		IngressIP(DataType.ListLong),
		IngressRTR(DataType.ListLong),
		IncomingIF(DataType.ListLong),
		FlowDirection(DataType.ListLong),
		IsIpv6(DataType.ListLong);
		
	ArrayList<DataType> datatypes;
	SortOrder sortorder; 
	String nameIdSource;
	boolean version;
	
	/**
	 * The only constructor the constants use, so every dimension here has DEFAULT sort order, a
	 * null nameIdSource and version false.
	 */
	CPTInPrPortsDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	CPTInPrPortsDimension(DataType datatype , String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTInPrPortsDimension(DataType datatype , Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	CPTInPrPortsDimension(DataType datatype , SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTInPrPortsDimension(DataType datatype , String nameIdSource ,Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTInPrPortsDimension(DataType datatype , SortOrder sortorder , Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTInPrPortsDimension(DataType datatype , SortOrder sortorder , String nameIdSource)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInPrPortsDimension(DataType datatype , SortOrder sortorder , String nameIdSource ,Boolean version)
	{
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
	 * Filled by the static block rather than the constructor, because the constants are built
	 * before static fields such as typeLengthMap are set.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		
		// give each dimension its own slot in every data type list it uses
		for(CPTInPrPortsDimension dimension : CPTInPrPortsDimension.values())
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d , i + 1);
				dimension.typeIndexMap.put(d, i);
			}
	}

	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Tags the set with the id the matching CubeName constant reports, before the lists are
		// laid out.
		d.id = CubeName.CPTInPrPorts.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		// Reads the position stored for ListLong; FlowDirection, for example, reads position 6.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		
	}
}
