/*
 * Describes the four key columns of one cube, each holding a single long, and ties each column to
 * a fixed slot in a DimensionSet's long list. A static block runs once after all constants exist
 * and numbers the slots per data type in declaration order, so IngressPop uses slot 0 and IsIpv6
 * slot 3. newDimensionSet stamps the cube id and hands the per-type slot counts to
 * Collection.init. The get and set accessors then read or write a constant's own slot in a set
 * built that way.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_IP_STATSDimension implements DimensionInterface {
	IngressPop(DataType.ListLong),
	IngressRouter(DataType.ListLong),
	IncomingIf(DataType.ListLong),
	IsIpv6(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;	
    String nameIdSource;
    boolean version;
    /**
     * The declared constants use only this one-argument form; it builds a one-element type list
     * and sets the default sort order.
     */
    AT_IP_STATSDimension(DataType datatype)
    {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
    }
    AT_IP_STATSDimension(DataType datatype, String nameIdSource)
    {
    	this(datatype);
    	this.nameIdSource = nameIdSource;
    }
    AT_IP_STATSDimension(DataType datatype, Boolean version)
    {
    	this(datatype);
    	this.version = version;
    }
    AT_IP_STATSDimension(DataType datatype, SortOrder sortorder)
    {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
    }
    AT_IP_STATSDimension(DataType datatype, String nameIdSource, Boolean version)
    {
    	datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    AT_IP_STATSDimension(DataType datatype, SortOrder sortorder, Boolean version)
    {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
        this.version = version;
    }
    AT_IP_STATSDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
    {
    	this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    AT_IP_STATSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
     * Number of slots each data type needs across all constants; every type is seeded with 0, so
     * unused types still have an entry. Here ListLong ends at 4 and every other type stays at 0.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    static 
    {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		for(AT_IP_STATSDimension dimension: AT_IP_STATSDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// The count before the increment becomes this constant's slot, so slots are dense
				// and follow declaration order: IngressRouter sees a count of 1 and gets slot 1.
				dimension.typeIndexMap.put(d, i);
			}
		}
    }
	/**
	 * Only the static block writes to this map; the field initializer runs while each constant is
	 * built, so the map exists before that block fills it.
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
		d.id = CubeName.AT_IP_STATS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	
public Long getLong(DimensionSet c) {
		// Reads lLong at this constant's ListLong slot, so the set must come from newDimensionSet
		// or share its layout.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
