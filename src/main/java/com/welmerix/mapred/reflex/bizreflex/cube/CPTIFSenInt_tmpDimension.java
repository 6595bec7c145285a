/*
 * Defines the dimensions of the CPTIFSenInt_tmp cube as enum constants with one data type each,
 * and numbers every constant's slot within a per-type value list. The static initializer assigns
 * slots in declaration order and totals them per type. newDimensionSet turns those totals into a
 * DimensionSet stamped with this cube's id. The getLong and setLong accessors address a
 * dimension's value by its slot, so they assume a set laid out from the same totals.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTIFSenInt_tmpDimension implements DimensionInterface{
	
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
     * All eight constants are built through this constructor. Each gets sort order DEFAULT, while
     * nameIdSource stays null and version stays false.
     */
    CPTIFSenInt_tmpDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    CPTIFSenInt_tmpDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    CPTIFSenInt_tmpDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    CPTIFSenInt_tmpDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    CPTIFSenInt_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    CPTIFSenInt_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    CPTIFSenInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    CPTIFSenInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Maps a data type to this constant's slot. The static block fills it after all constants
     * exist, because enum constructors cannot touch non-constant static fields like typeLengthMap.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    /**
     * Totals slots per data type. With eight ListLong constants it ends at 8 for ListLong and 0
     * for all other types.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

    static {
        // Zero seeds let the loop below unbox a running count for any type.
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);    
        }
        // Declaration order decides the numbering: FlowDirection takes ListLong slot 0, IngressRTR
        // slot 3, and SenderEntityType slot 7.
        for (CPTIFSenInt_tmpDimension dimension : values()) {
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
     * Stamps the set with the CPTIFSenInt_tmp cube id and hands the per-type totals to
     * Collection.init, matching the slot numbers assigned above.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id=CubeName.CPTIFSenInt_tmp.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Reads from this dimension's ListLong slot, for example position 6 for SenderEntityId.
     */
    public Long getLong(DimensionSet c) {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    
    /**
     * Replaces the value at the slot. The boxed overload below writes the same position.
     */
    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

}
