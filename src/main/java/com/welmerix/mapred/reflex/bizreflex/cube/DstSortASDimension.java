/*
 * Describes the dimension columns of the DstSortAS cube and reads or writes them in a dimension
 * record. Each constant names its data type and sort order, and the static block assigns slot
 * numbers for each type in declaration order. newDimensionSet builds a record tagged with the
 * DstSortAS cube id and sized from the per-type counts. The accessors then use each constant's
 * slot for its type.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Dimension Set: enum of all the dimension variables used by cube DstSortAS. Datatype: Datatype of that dimension.
 * Sort Order: Sort Order for the dimension. Name Id Source: if this variable has to be used as the source for unique
 * Ids, then the variable which will hold the unique ids has to be provided. isVersion: whether this variable should be
 * added in the header as Version.
 */
public enum DstSortASDimension implements DimensionInterface {

    /**
     * IsIpv6, DstFinalAS and Bytes take ListLong slots 0, 1 and 2, and dstRoutPrefix takes
     * ListString slot 0, so a record holds three longs and one string. Bytes alone sorts in
     * descending order; the rest use DEFAULT.
     */
    IsIpv6(DataType.ListLong), DstFinalAS(DataType.ListLong), Bytes(
            DataType.ListLong, SortOrder.DESC), dstRoutPrefix(DataType.ListString);

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    static EnumMap<DataType, Integer> typeLengthMap;

    DstSortASDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    DstSortASDimension(DataType datatype, final String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    DstSortASDimension(DataType datatype, final Boolean version) {
        this(datatype);
        this.version = version;
    }

    DstSortASDimension(DataType datatype, final SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    DstSortASDimension(DataType datatype, final String nameIdSource, final Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    DstSortASDimension(DataType datatype, final SortOrder sortorder, final Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    DstSortASDimension(DataType datatype, final SortOrder sortorder, final String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    DstSortASDimension(DataType datatype, final SortOrder sortorder, final String nameIdSource,
            final Boolean version) {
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
        return nameIdSource;
    }

    public boolean isVersion() {
        return version;
    }

    /**
     * Initialized as each constant is built, which happens before the static block, so the block's
     * puts land in an existing map.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        // Moving a constant shifts the slot numbers of later constants of the same type, so the
        // declaration order fixes the record layout.
        for (DstSortASDimension dimension : DstSortASDimension.values()) {
            for (DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    }

    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }

    public Integer getIndex(final DataType d) {
        // Returns null for a type this constant does not use, for example ListString for Bytes.
        return typeIndexMap.get(d);
    }

    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.DstSortAS.getId();
        // Passes counts of three ListLong entries, one ListString entry and zero for every other
        // type to set up the record's lists.
        com.welmerix.mapred.common.collection.Collection.init(d, typeLengthMap);
        return d;
    }

    public Long getLong(final DimensionSet c) {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public String getString(final DimensionSet c) {
        // Only dstRoutPrefix has a ListString slot, so this method and setString apply to that
        // constant, while the long accessors apply to the other three.
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setLong(final DimensionSet c, final long data) {
        // Both setLong overloads write the same ListLong slot, so either the primitive or the
        // boxed form can be passed.
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(final DimensionSet c, final Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setString(final DimensionSet c, final String data) {
        c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }

}
