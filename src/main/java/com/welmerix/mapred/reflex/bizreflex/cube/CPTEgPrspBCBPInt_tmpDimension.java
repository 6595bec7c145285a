/*
 * Maps the nine dimension columns of the CPTEgPrspBCBPInt_tmp cube onto typed slots of a
 * DimensionSet, using the same constants in the same order as the CPTEgPrspBCBPInt dimensions.
 * Each constant records one data type at construction. The static block then numbers the constants
 * per type in declaration order and totals the slots. newDimensionSet builds a set tagged with
 * this cube's id and shaped by those totals, and getLong and setLong use each dimension's own
 * index. All nine are ListLong, so they occupy ListLong slots 0 through 8.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgPrspBCBPInt_tmpDimension implements DimensionInterface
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
	 * The one-argument form, and the two that chain to it, are the only constructors that set
	 * sortorder to DEFAULT. Every constant uses this form, so nameIdSource is null and version is
	 * false throughout.
	 */
	CPTEgPrspBCBPInt_tmpDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	CPTEgPrspBCBPInt_tmpDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * A null Boolean passed to any constructor taking version throws NullPointerException on
	 * unboxing into the primitive field.
	 */
	CPTEgPrspBCBPInt_tmpDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	
	
	CPTEgPrspBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTEgPrspBCBPInt_tmpDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgPrspBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTEgPrspBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTEgPrspBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
	 * The instance initializer creates this map as each constant is built, so it exists before the
	 * static block fills it in.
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

		// values() is complete here because enum constants are created before the static block
		// runs. Example: EgressProspectEntityId, the fifth constant, gets ListLong index 4, and
		// the final ListLong total is 9.
		for(CPTEgPrspBCBPInt_tmpDimension dimension : CPTEgPrspBCBPInt_tmpDimension.values())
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
	 * Hands back the live field rather than a copy, so a caller's changes affect later index
	 * lookups.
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
		
		d.id = CubeName.CPTEgPrspBCBPInt_tmp.getId();
		// Sizes the set from the per-type totals gathered in the static block; the id comes from
		// the CubeName entry for the _tmp cube.
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c)
	{
		// Reads position typeIndexMap[ListLong] of lLong; for Gran, the eighth constant, that is
		// index 7.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data)
	{
		// Both overloads write the same slot; the Long form accepts a boxed value as it is.
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c, Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
}
