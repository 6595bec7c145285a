/*
 * Defines one cube's grouping dimensions as enum constants, each holding one DataType and a sort
 * order. A static block gives each dimension an index in its type's DimensionSet list and counts
 * the slots per type. newDimensionSet builds a set tagged with the cube's CubeName id and sized
 * from those counts. getLong and setLong reach a dimension's own slot through its index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressNeighbour5minCubeDimension implements DimensionInterface {

    /**
     * All six use ListLong, so in this order they take ListLong indices 0 to 5; IngressAS, for
     * example, reads and writes slot 4.
     */
    IngressNeighborEntityId(DataType.ListLong),
    IngressIP(DataType.ListLong),
    IngressRTR(DataType.ListLong),
    IncomingIF(DataType.ListLong),
    IngressAS(DataType.ListLong),
    IsIpv6(DataType.ListLong),
    ;

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    /**
     * This stays false for every constant here, because none of them uses a constructor that takes
     * a version.
     */
    boolean version;

    /**
     * Every constant uses this form, so each one sorts by SortOrder.DEFAULT and has a null
     * nameIdSource.
     */
    IngressNeighbour5minCubeDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    
    IngressNeighbour5minCubeDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    IngressNeighbour5minCubeDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
    
    IngressNeighbour5minCubeDimension(DataType datatype,SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    IngressNeighbour5minCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    IngressNeighbour5minCubeDimension(DataType datatype,SortOrder sortorder,Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    IngressNeighbour5minCubeDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
        this(datatype,sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    IngressNeighbour5minCubeDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
        this(datatype,sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    @Override
    public ArrayList<DataType> getDataTypes() {
        return this.datatypes;
    }

    @Override
    public SortOrder getSortOrder() {
        return this.sortorder;
    }
    
    public String getNameIdSource() {
        return nameIdSource;
    }
    
    public boolean isVersion() {
        return version;
    }
    /**
     * After the static block this holds 6 for ListLong and 0 for every other type.
     */
    static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
    
    /**
     * This is an instance field, so it is created as each constant is constructed, before the
     * static block fills it.
     */
    EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
    static {   
        // Zeroing every type first keeps the unboxing get below from seeing null. The block relies
        // on typeLengthMap being declared above it.
        for (DataType d: DataType.values()) {
            typeLengthMap.put(d,0);
        }
        
        for(IngressNeighbour5minCubeDimension dimension: IngressNeighbour5minCubeDimension.values()) {
            for(DataType d: dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                
                typeLengthMap.put(d,++i);
                dimension.typeIndexMap.put(d,i-1);
            }
        }        
    }
    
    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return this.typeIndexMap;
    }
    @Override
    public Integer getIndex(DataType d) {
        return this.typeIndexMap.get(d);
    }
    
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        // The set is tagged with the cube's id before its lists are created from typeLengthMap.
        d.id = CubeName.IngressNeighbour5minCube.getId();
        Collection.init(d,typeLengthMap);
        return d;
    }
    @Override
    public Long getLong(DimensionSet c) {
        // Only ListLong has an index here, so these three methods are the only typed access. A
        // value written through one dimension can be read back only through that same dimension.
        return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
    }
    @Override
    public void setLong(DimensionSet c, long value) {
        c.lLong.set(this.typeIndexMap.get(DataType.ListLong), value);    
    }
    @Override
    public void setLong(DimensionSet c, Long value) {
        c.lLong.set(this.typeIndexMap.get(DataType.ListLong), value);
    }
}
