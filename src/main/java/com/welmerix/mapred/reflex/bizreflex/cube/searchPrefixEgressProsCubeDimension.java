/*
 * Defines the dimensions of a cube as enum constants, each carrying exactly one DataType along
 * with an optional sort order, name-id source and version flag. After the constants are created, a
 * static block numbers each dimension within the list for its type and counts how many dimensions
 * share each type. newDimensionSet builds a DimensionSet tagged with this cube's id and sized
 * through Collection.init from those counts, and getLong and setLong then use each dimension's
 * number to reach its value.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchPrefixEgressProsCubeDimension implements DimensionInterface {

    /**
     * Every dimension here is ListLong, so DstFinalAS gets index 0, EgressProspectEntityId 1 and
     * FlowDirection 2, with a ListLong count of 3; changing their order changes the indices.
     */
    DstFinalAS (DataType.ListLong),
    EgressProspectEntityId (DataType.ListLong),
    FlowDirection (DataType.ListLong);
    
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    /**
     * Remains false unless one of the constructors taking a version flag is used.
     */
    boolean version;
    
    /**
     * Each constructor stores exactly one DataType, so every dimension holds a single slot.
     */
    private searchPrefixEgressProsCubeDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    
    private searchPrefixEgressProsCubeDimension(DataType datatype, String nameIdSource)
    {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    private searchPrefixEgressProsCubeDimension(DataType datatype, Boolean version)
    {
        this(datatype);
        this.version = version;
    }

    private searchPrefixEgressProsCubeDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    private searchPrefixEgressProsCubeDimension(DataType datatype, String nameIdSource, Boolean version)
    {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    private searchPrefixEgressProsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version)
    {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    private searchPrefixEgressProsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
    {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    private searchPrefixEgressProsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
    {
        this(datatype , sortorder);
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
        return nameIdSource;
    }
    
    public boolean isVersion()
    {
        return version;
    }
    
    /**
     * Populated by the static block, not the constructors; because it is initialised as part of
     * constructing each constant, it exists before the static block runs.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    static EnumMap<DataType, Integer> typeLengthMap;
    
    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        
        for(DataType d: DataType.values())
            typeLengthMap.put(d, 0);
        for(searchPrefixEgressProsCubeDimension dimension: searchPrefixEgressProsCubeDimension.values()) {
            // Walks the type list, so a dimension with several types would claim one slot per
            // type; with the single-type constructors here the loop body runs once per dimension.
            for(DataType d: dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i+1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }
    
    public Integer getIndex(DataType d) {
        return typeIndexMap.get(d);
    }
    
    /**
     * Tags the set with the id of CubeName.searchPrefixEgressProsCube, then passes Collection.init
     * the per-type counts.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.searchPrefixEgressProsCube.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Only the ListLong index is looked up; a dimension without ListLong would have no entry here
     * and the lookup would give null.
     */
    public Long getLong(DimensionSet c) {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
}
