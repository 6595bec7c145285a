/*
 * Maps each dimension of the MAP_SEGMENT cube to a slot in the per-type value lists of a
 * DimensionSet. When the enum class initializes, the static block walks the constants in
 * declaration order. It gives each constant the next free index for each of its DataTypes and
 * counts how many slots each type needs. newDimensionSet passes those counts to Collection.init
 * and tags the set with the cube id; the accessors then read or write only the calling constant's
 * own slot. With the single IMSI_ID constant, the ListString count ends at 1 and IMSI_ID owns
 * index 0.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_SEGMENT_CUBEDimension implements DimensionInterface{

    IMSI_ID ( DataType.ListString ),
    ;

    /**
     * Types of this dimension's values; every constructor adds exactly one entry, so each constant
     * takes one slot.
     */
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    /**
     * Slots each DataType needs in a DimensionSet, filled once by the static block and read by
     * newDimensionSet; every type starts at 0, so an unused type maps to 0 rather than being
     * absent.
     */
    static EnumMap<DataType, Integer> typeLengthMap;

    private MAP_SEGMENT_CUBEDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    private MAP_SEGMENT_CUBEDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    /**
     * Assigning the Boolean to the primitive field unboxes it, so passing null throws
     * NullPointerException.
     */
    private MAP_SEGMENT_CUBEDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
    private MAP_SEGMENT_CUBEDimension(DataType datatype, SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    private MAP_SEGMENT_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    private MAP_SEGMENT_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    private MAP_SEGMENT_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    private MAP_SEGMENT_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * This constant's index within each type's list. Instance field initializers run while each
     * constant is constructed, so the map already exists when the static block fills it.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 

    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d : DataType.values())
        {
            typeLengthMap.put(d, 0);
        }
        // values() follows declaration order, so inserting or reordering constants shifts the
        // indices of later constants of the same type.
        for(MAP_SEGMENT_CUBEDimension dimension : values())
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

    public static DimensionSet newDimensionSet()
    {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.MAP_SEGMENT_CUBE.getId();
        com.welmerix.mapred.common.collection.Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Reads the ListString list at this constant's index; a constant without a ListString type
     * would get null from typeIndexMap.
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
