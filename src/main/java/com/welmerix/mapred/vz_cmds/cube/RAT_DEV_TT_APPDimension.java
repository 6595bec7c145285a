/*
 * Gives the five key columns of a second cube as enum constants and places them in a DimensionSet.
 * The static block runs after all constants exist. It assigns each constant, in declaration order,
 * the next free index for each of its data types and totals the slots per type in typeLengthMap.
 * newDimensionSet creates a set sized from those totals and stamped with this cube's id, and the
 * long accessors use a constant's ListLong index to reach its slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_DEV_TT_APPDimension implements DimensionInterface{

    /**
     * All five constants take the one-argument constructor, so each holds one ListLong, sorts as
     * DEFAULT, has no nameIdSource, and is not versioned.
     */
    DC (DataType.ListLong),
    RAT (DataType.ListLong),
    DEVICE (DataType.ListLong),
    TT_APP_CAT (DataType.ListLong),
    TT_APP (DataType.ListLong),
    ;

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    
    /**
     * Static fields are not yet assigned while constants are constructed, so this body only
     * records the data type and sort order; indices are assigned later in the static block.
     */
    RAT_DEV_TT_APPDimension(DataType datatype){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }
    
    RAT_DEV_TT_APPDimension(DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    /**
     * Unboxing into the primitive version field means a null Boolean argument throws.
     */
    RAT_DEV_TT_APPDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }
    
    RAT_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    RAT_DEV_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    RAT_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    RAT_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    RAT_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
    
    public boolean isVersion() {
        return version;
    }
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
            DataType.class);
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
            DataType.class);
    static {
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        // Counting in order gives DC index 0, RAT 1, DEVICE 2, TT_APP_CAT 3 and TT_APP 4.
        // typeLengthMap ends with 5 for ListLong and 0 for every other type.
        for (RAT_DEV_TT_APPDimension dimension : RAT_DEV_TT_APPDimension.values()) {
            for (DataType d : dimension.getDataTypes()) {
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
     * The set carries this cube's id from CubeName and is laid out by Collection.init from the
     * per-type totals.
     */
    public static DimensionSet newDimensionSet( )
    {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.RAT_DEV_TT_APP.getId();
    Collection.init(d, typeLengthMap);
        return d;
    }
    
    /**
     * For TT_APP this reads lLong slot 4, the index assigned in the static block.
     */
    public Long getLong(DimensionSet c)
    {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    
    public void setLong(DimensionSet c, long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(DimensionSet c, Long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

}
