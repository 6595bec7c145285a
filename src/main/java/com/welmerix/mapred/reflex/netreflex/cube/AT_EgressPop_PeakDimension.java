/*
 * Describes the two dimension columns of the AT_EgressPop_Peak cube as enum constants, each
 * carrying a data type, a sort order, an optional name-id source and a version flag. After the
 * constants exist, a static block gives each dimension a position in the per-type value lists and
 * totals the positions per type. newDimensionSet passes those totals to Collection.init for a set
 * tagged with this cube's id. getLong and setLong reach a dimension's own position in a set.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_EgressPop_PeakDimension  implements DimensionInterface
{

    /**
     * EgressPop takes ListLong slot 0 and IsIpv6 slot 1, so the ListLong total is 2 and every
     * other type stays at 0.
     */
    EgressPop(DataType.ListLong), 
    IsIpv6(DataType.ListLong);
    ;
    
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    
    /**
     * Sets the default sort order; a constructor that neither chains here nor takes a SortOrder
     * leaves sortorder null.
     */
    AT_EgressPop_PeakDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    AT_EgressPop_PeakDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    AT_EgressPop_PeakDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
    AT_EgressPop_PeakDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    AT_EgressPop_PeakDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    AT_EgressPop_PeakDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    AT_EgressPop_PeakDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    AT_EgressPop_PeakDimension(DataType datatype, SortOrder sortorder, String nameIdSource,
        Boolean version) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    public ArrayList<DataType> getDataTypes() {
        return this.datatypes;
    }

    public SortOrder getSortOrder() {
        return this.sortorder;
    }

    public String getNameIdSource() {
        return this.nameIdSource;
    }

    public boolean isVersion() {
        return this.version;
    }
    
    /**
     * Left empty at construction and filled by the static block, because typeLengthMap, declared
     * after the constants, is null until they are all built.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);;
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    // Gives each dimension its slot in the per-type lists and counts slots per type
    static {
        for(DataType d:DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        // A dimension's index for each of its types is the count reached so far, so declaration
        // order decides the slots. Reordering constants moves values between positions in every
        // set.
        for (AT_EgressPop_PeakDimension dimension : values()) {
            for(DataType d:dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i+1);
                dimension.typeIndexMap.put(d,i);
            }
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return this.typeIndexMap;
    }
    
    public Integer getIndex(DataType d) {
        return this.typeIndexMap.get(d);
    }

    /**
     * Depends on the finished totals, here two ListLong slots, so it must run only after the
     * static block has completed.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.AT_EgressPop_Peak.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }


    /**
     * Only types in typeIndexMap give an index; asking for another type yields null and a
     * NullPointerException on unboxing. Both constants declare ListLong.
     */
    public Long getLong(DimensionSet c) {
        return  c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    /**
     * Replaces the entry at this dimension's slot, so the set should come from newDimensionSet.
     */
    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }


}
