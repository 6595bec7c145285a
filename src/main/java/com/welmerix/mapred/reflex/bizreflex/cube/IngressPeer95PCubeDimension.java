/*
 * Defines another cube's grouping dimensions as enum constants with one DataType and a sort order
 * each. A static block gives every dimension an index in its type's DimensionSet list and counts
 * the slots per type. newDimensionSet creates a set tagged with this cube's CubeName id and sized
 * from those counts. getLong and setLong read or write each dimension's slot by that index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressPeer95PCubeDimension implements DimensionInterface {

    /**
     * All eight use ListLong, so in this order they take ListLong indices 0 to 7; FlowDirection,
     * for example, is slot 6 and IsIpv6 is slot 7.
     */
    IngressPeerEntityId(DataType.ListLong),
    IngressIP(DataType.ListLong),
    IngressAS(DataType.ListLong),
    IngressRTR(DataType.ListLong),
    IncomingIF(DataType.ListLong),
    IngressRuleId(DataType.ListLong),
    FlowDirection(DataType.ListLong),
    IsIpv6(DataType.ListLong),
    ;

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    /**
     * This stays false for every constant here, since none uses a constructor that takes a
     * version.
     */
    boolean version;

    /**
     * Every constant uses this form, so each has SortOrder.DEFAULT and a null nameIdSource.
     */
    IngressPeer95PCubeDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    
    IngressPeer95PCubeDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    IngressPeer95PCubeDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
    
    IngressPeer95PCubeDimension(DataType datatype,SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    IngressPeer95PCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    IngressPeer95PCubeDimension(DataType datatype,SortOrder sortorder,Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    IngressPeer95PCubeDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
        this(datatype,sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    IngressPeer95PCubeDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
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
     * After the static block this holds 8 for ListLong and 0 for every other type.
     */
    static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
    
    /**
     * Each constant gets its own map during construction, which is before the static block writes
     * into it.
     */
    EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
    static {   
        // Zeroing every type first keeps the unboxing get below from seeing null. Static
        // initializers run in source order, so typeLengthMap must stay declared above.
        for (DataType d: DataType.values()) {
            typeLengthMap.put(d,0);
        }
        
        for(IngressPeer95PCubeDimension dimension: IngressPeer95PCubeDimension.values()) {
            for(DataType d: dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                
                typeLengthMap.put(d,++i);
                dimension.typeIndexMap.put(d,i-1);
            }
        }        
    }
    
    @Override
    public EnumMap<DataType,Integer> getDataTypeIndexMap() {
        return this.typeIndexMap;
    }
    @Override
    public Integer getIndex(DataType d) {
        return this.typeIndexMap.get(d);
    }
    
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        // The set gets the IngressPeer95PCube id before its lists are created from typeLengthMap.
        d.id = CubeName.IngressPeer95PCube.getId();
        Collection.init(d,typeLengthMap);
        return d;
    }
    @Override
    public Long getLong(DimensionSet c) {
        // The getter and both setters share one ListLong index, so each dimension always touches
        // the same slot of the set.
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
