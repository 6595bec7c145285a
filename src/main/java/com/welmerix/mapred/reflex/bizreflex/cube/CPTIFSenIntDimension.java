/*
 * Declares the dimension columns of the CPTIFSenInt cube as enum constants, each carrying one data
 * type, and gives every constant a fixed slot in a per-type value list. The static block counts
 * slots per data type in declaration order. newDimensionSet builds a DimensionSet from those
 * counts and tags it with the cube id. getLong and setLong then read and write a dimension's value
 * at its slot, so the indices only line up with sets laid out from the same counts.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTIFSenIntDimension implements DimensionInterface{
	
    FlowDirection(DataType.ListLong)
    ,IsIpv6(DataType.ListLong)
    ,IncomingIF(DataType.ListLong)
    ,IngressRTR(DataType.ListLong)
    ,IngressConnectingEntityId(DataType.ListLong)
    ,Gran(DataType.ListLong)
    ,SenderEntityId(DataType.ListLong)
    ,SenderEntityType(DataType.ListLong)
    ;

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * Every constant here uses this constructor. Each one therefore gets sort order DEFAULT, a
     * null nameIdSource and version false.
     */
    CPTIFSenIntDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    CPTIFSenIntDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    CPTIFSenIntDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    CPTIFSenIntDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    CPTIFSenIntDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    CPTIFSenIntDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    CPTIFSenIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    CPTIFSenIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    public ArrayList<DataType> getDataTypes(){
        return datatypes;
    }

    public SortOrder getSortOrder() {
        return sortorder;
    }

    public String getNameIdSource() {
        return nameIdSource;
    }

    public boolean isVersion() {
        return version;
    }

    /**
     * Maps a data type to this constant's slot. It is filled by the static block, not the
     * constructor, because an enum constructor may not read non-constant static fields such as
     * typeLengthMap.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    /**
     * Number of slots per data type across all constants. After the static block, ListLong holds 8
     * and every other type holds 0.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

    static {
        // Every type is seeded with zero so the counting loop below can unbox a count for any type
        // it meets.
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);    
        }
        // Constants are visited in declaration order, so slot numbers follow that order:
        // FlowDirection gets ListLong slot 0, IsIpv6 slot 1, and SenderEntityType slot 7.
        for (CPTIFSenIntDimension dimension : values()) {
            for (DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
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
     * Tags the new set with the CPTIFSenInt cube id and passes the per-type slot counts to
     * Collection.init, so the set is laid out for the indices computed above.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id=CubeName.CPTIFSenInt.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Reads only this dimension's own ListLong position, for example index 5 for Gran.
     */
    public Long getLong(DimensionSet c) {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    
    /**
     * Overwrites the slot in place. This primitive overload and the boxed one below write the same
     * position.
     */
    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

}
