/*
 * Describes the dimension columns of the DstPrefix cube's dimension record and gives typed access
 * to them. Each constant declares the data types it occupies, a sort order and optional name-id
 * and version settings. The static block then hands out consecutive slot numbers for each data
 * type, in declaration order. newDimensionSet builds an empty record sized from those per-type
 * counts, and the get and set methods read or write one constant's slot in it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Dimension Set: enum of all the dimension variables used by cube Dstprefix. Datatype: Datatype of that dimension.
 * Sort Order: Sort Order for the dimension. Name Id Source: if this variable has to be used as the source for unique
 * Ids, then the variable which will hold the unique ids has to be provided. isVersion: whether this variable should be
 * added in the header as Version.
 */
public enum DstPrefixDimension implements DimensionInterface {

    /**
     * BYTES_COUNT takes ListLong slot 0 and dstRoutPrefix takes ListLong slot 1, so each record
     * carries two longs and no other type.
     */
    BYTES_COUNT(DataType.ListLong, SortOrder.DESC), dstRoutPrefix(DataType.ListLong);

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    static EnumMap<DataType, Integer> typeLengthMap;

    /**
     * Single-type form; the sort order falls back to DEFAULT.
     */
    DstPrefixDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    DstPrefixDimension(DataType datatype, final String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    DstPrefixDimension(DataType datatype, final Boolean version) {
        this(datatype);
        this.version = version;
    }

    DstPrefixDimension(DataType datatype, final SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    DstPrefixDimension(DataType datatype, final String nameIdSource, final Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    DstPrefixDimension(DataType datatype, final SortOrder sortorder, final Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    DstPrefixDimension(DataType datatype, final SortOrder sortorder, final String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    DstPrefixDimension(DataType datatype, final SortOrder sortorder, final String nameIdSource,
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
     * Created for each constant during its construction, which runs before the static block, so
     * the block's puts land in an existing map.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        // Walks the constants in declaration order, and each data type keeps its own running
        // counter, so a constant's index counts only earlier constants of the same type.
        for (DstPrefixDimension dimension : DstPrefixDimension.values()) {
            for (DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    }

    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        // Returns the map itself rather than a copy, so a caller's changes alter every later
        // lookup for this constant.
        return typeIndexMap;
    }

    public Integer getIndex(final DataType d) {
        return typeIndexMap.get(d);
    }

    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        // Tags the record with the DstPrefix cube id, then passes typeLengthMap, here two ListLong
        // entries and zero for every other type, to set up its typed lists.
        d.id = CubeName.DstPrefix.getId();
        com.welmerix.mapred.common.collection.Collection.init(d, typeLengthMap);
        return d;
    }

    public Long getLong(final DimensionSet c) {
        // Reads the long at this constant's ListLong slot, for example index 1 for dstRoutPrefix.
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(final DimensionSet c, final long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(final DimensionSet c, final Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

}
