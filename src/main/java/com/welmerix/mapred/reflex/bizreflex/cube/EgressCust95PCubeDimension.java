/*
 * Defines the eight dimensions of the EgressCust95PCube, each holding one long value, and gives
 * each one a fixed slot in a shared DimensionSet. The class initializer numbers the dimensions per
 * data type in declaration order and counts the slots of each type. newDimensionSet stamps the
 * cube id and passes those counts to Collection.init. Each constant's getLong and setLong then
 * read or write its own slot in the set's lLong list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressCust95PCubeDimension implements DimensionInterface {
	/**
	 * Every constant uses the one-argument constructor, so each has SortOrder.DEFAULT, a null name
	 * source and version false. Declaration order fixes the slots: EgressCustomerEntityId uses
	 * lLong slot 0 and IsIpv6 slot 7, and reordering or inserting constants shifts them.
	 */
	EgressCustomerEntityId(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressAS(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	EgressCust95PCubeDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	EgressCust95PCubeDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	EgressCust95PCubeDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}

	EgressCust95PCubeDimension(DataType datatype,SortOrder sortorder )
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	EgressCust95PCubeDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	EgressCust95PCubeDimension(DataType datatype,SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}


	EgressCust95PCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	EgressCust95PCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
	 * This map is filled by the static block, not by the constructor, because an enum constructor
	 * may not read the enum's own static fields such as typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Static initializers run in textual order, so this block runs after all constants and
		// typeLengthMap exist. Seeding every type with zero keeps the get below from returning
		// null.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(EgressCust95PCubeDimension dimension: EgressCust95PCubeDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				// The current count for a type becomes this dimension's slot, and then the count
				// grows. With eight ListLong dimensions the slots run 0 to 7 and ListLong ends at
				// 8.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){return typeIndexMap;}
	public Integer getIndex(DataType d) {return typeIndexMap.get(d);}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id ties the set to this cube. The per-type counts tell Collection.init how many
		// slots each typed list needs.
		d.id = CubeName.EgressCust95PCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only ListLong has an index for these dimensions, and both setLong overloads write that same
	 * slot.
	 */
	public Long getLong(DimensionSet c){return c .lLong.get(typeIndexMap.get(DataType.ListLong));}
	public void setLong(DimensionSet c, long data){c.lLong.set(typeIndexMap.get(DataType.ListLong), data);}
	public void setLong(DimensionSet c, Long data){c.lLong.set(typeIndexMap.get(DataType.ListLong), data);}
}
