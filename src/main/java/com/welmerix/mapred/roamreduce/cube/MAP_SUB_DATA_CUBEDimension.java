/*
 * Gives each dimension of the MAP_SUB_DATA cube its own slot in the per-type value lists of a
 * DimensionSet. The static block assigns each constant, in declaration order, the next free index
 * for its DataType and counts the slots each type needs. newDimensionSet passes those counts to
 * Collection.init and stamps the cube id. Here IMSI_ID gets ListLong index 0, FEED_TYPE ListLong
 * index 1, and CELL_ID ListString index 0, so the counts are 2 for ListLong and 1 for ListString.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_SUB_DATA_CUBEDimension implements DimensionInterface{

    IMSI_ID ( DataType.ListLong ),
    FEED_TYPE ( DataType.ListLong ),
    CELL_ID ( DataType.ListString ),
    ;

    /**
     * Types of this dimension's values; every constructor adds exactly one entry.
     */
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    /**
     * Slots each DataType needs in a DimensionSet, built once by the static block; types no
     * constant uses stay at 0.
     */
    static EnumMap<DataType, Integer> typeLengthMap;

    private MAP_SUB_DATA_CUBEDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    private MAP_SUB_DATA_CUBEDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    /**
     * Unboxing into the primitive field throws NullPointerException if version is null.
     */
    private MAP_SUB_DATA_CUBEDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
    private MAP_SUB_DATA_CUBEDimension(DataType datatype, SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    private MAP_SUB_DATA_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    private MAP_SUB_DATA_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    private MAP_SUB_DATA_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    private MAP_SUB_DATA_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    public ArrayList<DataType> getDataTypes() {
        return this.datatypes;
    }
    public SortOrder getSortOrder(){
        return this.sortorder;
    }
    public String getNameIdSource(){
        return this.nameIdSource;
    }	
    public boolean isVersion(){
        return this.version;
    }

    /**
     * This constant's index within each type's list. Field initializers run during each constant's
     * construction, so the static block finds an empty map ready to fill.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 

    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d : DataType.values())
        {
            typeLengthMap.put(d, 0);
        }
        // Declaration order fixes the indices: moving CELL_ID before FEED_TYPE would leave the
        // ListLong indices unchanged, but moving FEED_TYPE before IMSI_ID would swap their
        // ListLong slots.
        for(MAP_SUB_DATA_CUBEDimension dimension : values())
        {
            for(DataType d: dimension.getDataTypes())
            {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap()
    {
        return typeIndexMap;
    }

    public Integer getIndex(DataType d)
    {
        return typeIndexMap.get(d);
    }

    /**
     * The set's lists come from typeLengthMap, so a set made by another cube's factory need not
     * have these slots.
     */
    public static DimensionSet newDimensionSet()
    {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.MAP_SUB_DATA_CUBE.getId();
        com.welmerix.mapred.common.collection.Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Only IMSI_ID and FEED_TYPE hold a ListLong slot; for CELL_ID the lookup in typeIndexMap
     * returns null.
     */
    public Long getLong(DimensionSet c)
    {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    /**
     * Both setLong overloads write the same slot; the primitive one autoboxes.
     */
    public void setLong(DimensionSet c, long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public void setLong(DimensionSet c, Long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    /**
     * Only CELL_ID holds a ListString slot; for the two ListLong dimensions the lookup returns
     * null.
     */
    public String getString(DimensionSet c)
    {
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }
    public void setString(DimensionSet c, String data)
    {
        c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }
}
