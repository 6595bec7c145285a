/*
 * Defines the eight dimensions of the EgressCustLandingCube, each a single long value, and assigns
 * each one a fixed slot in a DimensionSet. The class initializer walks the constants in
 * declaration order, giving each the next free slot of its type and counting the slots of each
 * type. newDimensionSet builds a set tagged with this cube's id and sized through Collection.init
 * from those counts. getLong and setLong then reach a dimension's own slot in lLong.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressCustLandingCubeDimension implements DimensionInterface {
	/**
	 * All constants go through the one-argument constructor, so each gets SortOrder.DEFAULT, a
	 * null name source and version false. Slots follow declaration order: EgressCustomerEntityId
	 * is lLong slot 0, IngressIP slot 1 and IsIpv6 slot 7, so any reordering moves them.
	 */
	EgressCustomerEntityId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	EgressCustLandingCubeDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	EgressCustLandingCubeDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	EgressCustLandingCubeDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}

	EgressCustLandingCubeDimension(DataType datatype,SortOrder sortorder )
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	EgressCustLandingCubeDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	EgressCustLandingCubeDimension(DataType datatype,SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}


	EgressCustLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	EgressCustLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
	 * This map is filled from the static block, because an enum constructor is not allowed to
	 * refer to the enum's static fields such as typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Static initializers run in the order written, so this block follows the constants and
		// typeLengthMap. Starting each type at zero means the lookup below always finds a value.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(EgressCustLandingCubeDimension dimension: EgressCustLandingCubeDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				// A dimension takes the running count of its type as its slot, then bumps the
				// count. Here that yields ListLong slots 0 through 7 and a final ListLong length
				// of 8.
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
		// The cube id marks which cube the set belongs to. The counts decide how many slots
		// Collection.init sets up per type.
		d.id = CubeName.EgressCustLandingCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only ListLong is mapped for these dimensions, and the long and Long setters target the same
	 * slot.
	 */
	public Long getLong(DimensionSet c){return c .lLong.get(typeIndexMap.get(DataType.ListLong));}
	public void setLong(DimensionSet c, long data){c.lLong.set(typeIndexMap.get(DataType.ListLong), data);}
	public void setLong(DimensionSet c, Long data){c.lLong.set(typeIndexMap.get(DataType.ListLong), data);}
}
