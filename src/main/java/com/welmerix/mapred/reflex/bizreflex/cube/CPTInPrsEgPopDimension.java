/*
 * Lists five dimensions of a cube, each held as one long, and assigns each a position in a
 * DimensionSet's long list. The static block hands out positions in declaration order through each
 * constant's typeIndexMap and totals them in typeLengthMap. newDimensionSet builds an id-tagged
 * set from the totals, and the accessors read and write through each constant's position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInPrsEgPopDimension implements DimensionInterface {

		/**
		 * Declaration order sets the slots: IngressProspectEntityId gets 0 and IsIpv6 gets 4, so
		 * the ListLong total ends at 5.
		 */
		IngressProspectEntityId(DataType.ListLong),
		EgressIP(DataType.ListLong),
		IngressProspectRuleId(DataType.ListLong),
		FlowDirection(DataType.ListLong),
		IsIpv6(DataType.ListLong);
		
	ArrayList<DataType> datatypes;
	SortOrder sortorder; 
	String nameIdSource;
	boolean version;
	
	/**
	 * The only constructor the constants use, giving each DEFAULT sort order, a null nameIdSource
	 * and version false.
	 */
	CPTInPrsEgPopDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	CPTInPrsEgPopDimension(DataType datatype , String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTInPrsEgPopDimension(DataType datatype , Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	CPTInPrsEgPopDimension(DataType datatype , SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTInPrsEgPopDimension(DataType datatype , String nameIdSource ,Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTInPrsEgPopDimension(DataType datatype , SortOrder sortorder , Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTInPrsEgPopDimension(DataType datatype , SortOrder sortorder , String nameIdSource)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTInPrsEgPopDimension(DataType datatype , SortOrder sortorder , String nameIdSource ,Boolean version)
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
	 * Per-constant map, filled in the static block because constants are constructed before
	 * typeLengthMap is initialized.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		
		// give each dimension its own slot in every data type list it uses
		for(CPTInPrsEgPopDimension dimension : CPTInPrsEgPopDimension.values())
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
		// Uses this cube's CubeName id, so sets from here are tagged differently from the other
		// dimension enum.
		d.id = CubeName.CPTInPrsEgPop.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long data) {
		// Writes the dimension's own position; EgressIP, for example, writes position 1.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		
	}
}
