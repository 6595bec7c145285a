/*
 * Describes the two key columns of another cube, each a single long, and gives each column a fixed
 * slot in a DimensionSet's long list. Once all constants exist, a static block hands out slots per
 * data type in declaration order, so IngressPop uses slot 0 and IsIpv6 slot 1. newDimensionSet
 * sets the cube id and passes the per-type slot counts to Collection.init. The accessors read and
 * write each constant's slot in such a set.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_IngressPop_PeakDimension implements DimensionInterface {
	IngressPop(DataType.ListLong),
	IsIpv6(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;	
    String nameIdSource;
    boolean version;
    /**
     * Both declared constants use this form, which gives a one-element type list and the default
     * sort order.
     */
    AT_IngressPop_PeakDimension(DataType datatype)
    {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
    }
    AT_IngressPop_PeakDimension(DataType datatype, String nameIdSource)
    {
    	this(datatype);
    	this.nameIdSource = nameIdSource;
    }
    AT_IngressPop_PeakDimension(DataType datatype, Boolean version)
    {
    	this(datatype);
    	this.version = version;
    }
    AT_IngressPop_PeakDimension(DataType datatype, SortOrder sortorder)
    {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
    }
    AT_IngressPop_PeakDimension(DataType datatype, String nameIdSource, Boolean version)
    {
    	datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    AT_IngressPop_PeakDimension(DataType datatype, SortOrder sortorder, Boolean version)
    {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
        this.version = version;
    }
    AT_IngressPop_PeakDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
    {
    	this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    AT_IngressPop_PeakDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
    public String getNameIdSource() {
        return nameIdSource;
    }
    public boolean isVersion() {
    	return version;
    }
    /**
     * Slot count per data type across all constants; it starts at 0 for every type, and here
     * ListLong finishes at 2 while the rest stay 0.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    static 
    {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for(AT_IngressPop_PeakDimension dimension: AT_IngressPop_PeakDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// The pre-increment count becomes the slot, keeping slots dense and in declaration
				// order: IsIpv6 sees a count of 1 and takes slot 1.
				dimension.typeIndexMap.put(d, i);
			}
		}
    }
	/**
	 * Filled only by the static block; field initializers run during each constant's construction,
	 * so the map is ready before that block writes to it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return typeIndexMap;
	}
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_IngressPop_Peak.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	
public Long getLong(DimensionSet c) {
		// Uses this constant's ListLong slot in lLong, so the set must have the layout
		// newDimensionSet creates.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
