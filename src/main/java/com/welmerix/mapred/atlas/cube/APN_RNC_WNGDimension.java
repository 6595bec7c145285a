/*
 * Declares the APN_RNC_WNG cube's dimensions and maps each one to a fixed slot in the typed value
 * lists of a DimensionSet. Each constant lists the data types it stores, in order. Once all
 * constants exist, the static block numbers the slots per type in declaration order and totals
 * them in typeLengthMap. newDimensionSet builds a set sized by those totals, and the get/set
 * accessors read or write a dimension's value through its slot index. Adding, removing or
 * reordering constants moves the slots.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNC_WNGDimension implements DimensionInterface
{
    /**
     * DC, APN, GGSN, SGSN and RNC each take a ListLong slot in declaration order: DC 0, APN 1,
     * GGSN 2, SGSN 3, RNC 4.
     */
    DC(DataType.ListLong),
    APN(DataType.ListLong),
    /**
     * GGSN and SGSN use the two-type constructor, so each owns both a ListLong and a ListString
     * slot (ListString: GGSN 0, SGSN 1), and each records its own nameIdSource.
     */
    GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
    SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
    RNC(DataType.ListLong),
    /**
     * The (DataType, String) constructor gives CELL_SECTOR only a ListString slot (index 2) and no
     * ListLong entry, so only getString and setString apply to it.
     */
    CELL_SECTOR(DataType.ListString, "SNT_GENERIC");

    /**
     * The order of this list is the order in which the static block hands out slots, one for each
     * type it holds.
     */
    ArrayList
    <
        DataType
    > datatypes;
    SortOrder sortorder;
    String nameIdSource;
    /**
     * Every constant here uses a constructor without a Boolean, so version stays false; passing a
     * null Boolean to the other constructors would throw on unboxing.
     */
    boolean version;
            
    private APN_RNC_WNGDimension(DataType datatype)
    {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    private APN_RNC_WNGDimension(DataType datatype, String nameIdSource)
    {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    private APN_RNC_WNGDimension(DataType datatype, Boolean version)
    {
        this(datatype);
        this.version = version;
    }

    private APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder)
    {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    private APN_RNC_WNGDimension(DataType datatype, String nameIdSource, Boolean version)
    {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder, Boolean version)
    {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
    {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    private APN_RNC_WNGDimension(DataType datatype,  SortOrder sortorder, String nameIdSource, Boolean version)
    {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2)
    {
        this.datatypes = new ArrayList<DataType>(2);
        this.datatypes.add(datatype1);
        this.datatypes.add(datatype2);
        this.sortorder = SortOrder.DEFAULT;
    }

    private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, String nameIdSource)
    {
        this(datatype1, datatype2);
        this.nameIdSource = nameIdSource;
    }

    private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder)
    {
        this.datatypes = new ArrayList<DataType>(2);
        this.datatypes.add(datatype1);
        this.datatypes.add(datatype2);
        this.sortorder = sortorder;
    }

    private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, Boolean version)
    {
        this.datatypes = new ArrayList<DataType>(2);
        this.datatypes.add(datatype1);
        this.datatypes.add(datatype2);
        this.version = version;
    }

    private APN_RNC_WNGDimension(DataType datatype1, DataType datatype2,  SortOrder sortorder, String nameIdSource, Boolean version)
    {
        this(datatype1, datatype2);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    public ArrayList<DataType> getDataTypes() {
        return datatypes;
    }

    public SortOrder getSortOrder() {
        return sortorder;
    }

    public String getNameIdSource() {
        return this.nameIdSource;
    }
    
	public boolean isVersion() {
		return version;
	}

	/**
	 * Each constant's map is created while that constant is constructed, so it already exists when
	 * the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static EnumMap<DataType, Integer> typeLengthMap;
	
    static {
        // Enum constants are built before this block runs, so values() is complete. Each dimension
        // gets, for each of its types, the number of earlier dimensions using that type, and then
        // the count goes up by one. The totals end at ListLong 5, ListString 3 and 0 for every
        // other type.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        for (APN_RNC_WNGDimension dimension : APN_RNC_WNGDimension.values()) {
            for (DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    	
    }
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

    /**
     * The cube id tags the set, and the per-type totals go to Collection.init, so every index in
     * typeIndexMap falls between 0 and that type's total minus 1.
     */
    public static DimensionSet newDimensionSet() {
    	DimensionSet d = new DimensionSet();
    	d.id = CubeName.APN_RNC_WNG.getId();
    	Collection.init(d, typeLengthMap);
    	return d;
    }
    
	/**
	 * Looks up this dimension's ListLong slot; for CELL_SECTOR the map has no such key.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * The boxed overload lets callers holding a Long write it without unboxing it first.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Only GGSN, SGSN and CELL_SECTOR have a ListString entry.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(this.typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
	}
	
}
