/*
 * Declares the APN_SEG_APP cube's dimensions and gives each a fixed slot in a DimensionSet's typed
 * lists. All four constants store one ListLong value. Once the constants exist, the static block
 * numbers their slots in declaration order and totals them in typeLengthMap. newDimensionSet
 * builds a set sized by that total, and getLong/setLong use a dimension's slot to reach its value.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SEG_APPDimension implements DimensionInterface
{
    /**
     * Slots follow declaration order: DC 0, APN 1, APP_CATEGORY 2, SEGMENT 3, for a ListLong total
     * of 4.
     */
    DC(DataType.ListLong),
    APN(DataType.ListLong),
    APP_CATEGORY(DataType.ListLong),
    SEGMENT(DataType.ListLong);

    ArrayList
    <
        DataType
    > datatypes;
    SortOrder sortorder;
    String nameIdSource;
    /**
     * No constant passes a Boolean, so version is false for all four.
     */
    boolean version;
            
    private APN_SEG_APPDimension(DataType datatype)
    {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    private APN_SEG_APPDimension(DataType datatype, String nameIdSource)
    {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    private APN_SEG_APPDimension(DataType datatype, Boolean version)
    {
        this(datatype);
        this.version = version;
    }

    /**
     * Unlike the single-type constructor, this one takes its sort order from the caller instead of
     * SortOrder.DEFAULT.
     */
    private APN_SEG_APPDimension(DataType datatype, SortOrder sortorder)
    {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    private APN_SEG_APPDimension(DataType datatype, String nameIdSource, Boolean version)
    {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private APN_SEG_APPDimension(DataType datatype, SortOrder sortorder, Boolean version)
    {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private APN_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
    {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    private APN_SEG_APPDimension(DataType datatype,  SortOrder sortorder, String nameIdSource, Boolean version)
    {
        this(datatype, sortorder);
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
	 * Each constant builds its map while it is constructed, so the map exists when the static
	 * block writes to it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static EnumMap<DataType, Integer> typeLengthMap;
	
    static {
        // Runs after all constants exist. Each dimension's slot is the number of earlier
        // dimensions sharing its type, so inserting or reordering a constant shifts the slots of
        // those after it.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        for (APN_SEG_APPDimension dimension : APN_SEG_APPDimension.values()) {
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
     * The cube id tags the set, and the ListLong total of 4 goes to Collection.init, matching
     * indexes 0 to 3.
     */
    public static DimensionSet newDimensionSet() {
    	DimensionSet d = new DimensionSet();
    	d.id = CubeName.APN_SEG_APP.getId();
    	Collection.init(d, typeLengthMap);
    	return d;
    }
    
	/**
	 * Each constant has exactly one ListLong entry, so the lookup finds a slot for every
	 * dimension.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload for callers holding a Long.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
}
