/*
 * Maps the nine dimension columns of the CPTEgPrspBCBPInt cube onto typed slots of a DimensionSet.
 * Each constant records one data type when it is built. Once all constants exist, the static block
 * numbers them per type in declaration order and totals the slots. newDimensionSet then shapes a
 * new set from those totals, and getLong and setLong reach a dimension's value through its own
 * index. Every constant here is ListLong, so the dimensions take ListLong slots 0 through 8.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgPrspBCBPIntDimension implements DimensionInterface
{

	IngressNeighborEntityId(DataType.ListLong),
	IngressProspectEntityId(DataType.ListLong),
	IsCPData(DataType.ListLong),
	IngressEntityType(DataType.ListLong),
	EgressProspectEntityId(DataType.ListLong),
	EgressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Only this constructor and the two that chain to it set sortorder to DEFAULT. Every constant
	 * above uses this one-argument form, so for all of them nameIdSource stays null and version
	 * stays false.
	 */
	CPTEgPrspBCBPIntDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	CPTEgPrspBCBPIntDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * A null Boolean passed to any constructor taking version throws NullPointerException when it
	 * is unboxed into the primitive field.
	 */
	CPTEgPrspBCBPIntDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	
	
	CPTEgPrspBCBPIntDimension(DataType datatype, SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTEgPrspBCBPIntDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgPrspBCBPIntDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTEgPrspBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTEgPrspBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	public ArrayList<DataType> getDataTypes()
	{
		return datatypes;
	}

	public SortOrder getSortOrder()
	{
		return sortorder;
	}

	public String getNameIdSource()
	{
		return nameIdSource;
	}

	public boolean isVersion()
	{
		return version;
	}

	/**
	 * The static block fills this map, not the constructor. As an instance field initializer it
	 * runs while each constant is built, so the map already exists when the block writes to it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;

	// Give each dimension a slot per data type and count the slots needed per type
	static
	{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}

		// Enum constants are created before this static block runs, so values() already holds
		// every dimension. Example: IngressNeighborEntityId takes ListLong index 0, IsCPData takes
		// 2 and IsIpv6 takes 8. That leaves typeLengthMap at 9 for ListLong and 0 for every other
		// type.
		for(CPTEgPrspBCBPIntDimension dimension : CPTEgPrspBCBPIntDimension.values())
		{
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * Returns the field itself, not a copy, so a caller that edits it changes every later getIndex
	 * and getLong for this dimension.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return typeIndexMap;
	}

	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		
		d.id = CubeName.CPTEgPrspBCBPInt.getId();
		// Hands Collection.init the per-type slot totals from the static block. The id assigned
		// above comes from the CubeName entry for this cube.
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c)
	{
		// Reads the ListLong slot this dimension was numbered with; for IsIpv6 that is position 8
		// of lLong.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data)
	{
		// Both setLong overloads write the same slot; the boxed form lets a Long argument pass
		// through without unboxing at the call.
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c, Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
}
