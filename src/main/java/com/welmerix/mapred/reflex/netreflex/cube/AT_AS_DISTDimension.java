/*
 * Describes the dimension columns of the AT_AS_DIST cube as enum constants, each carrying a data
 * type, a sort order, an optional name-id source and a version flag. Once every constant exists, a
 * static block gives each dimension a position in the per-type value lists and counts how many
 * positions each type needs. newDimensionSet passes those counts to Collection.init for a set
 * tagged with this cube's id. getLong and setLong then read or write a set at the dimension's own
 * position.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_AS_DISTDimension  implements DimensionInterface
{

    /**
     * Every constant has the single type ListLong, so in declaration order they take ListLong
     * slots 0 to 9: EgressAS gets 0, EgressPop gets 1, and so on up to IsIpv6 at 9.
     */
    EgressAS(DataType.ListLong), 
    EgressPop(DataType.ListLong), 
    IngressPop(DataType.ListLong), 
    LinkRtr1(DataType.ListLong), 
    LinkRtr2(DataType.ListLong), 
    LinkPop1(DataType.ListLong), 
    LinkPop2(DataType.ListLong), 
    IngressAS(DataType.ListLong), 
    Protocol(DataType.ListLong), 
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
    AT_AS_DISTDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    AT_AS_DISTDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    AT_AS_DISTDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
    AT_AS_DISTDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    AT_AS_DISTDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    AT_AS_DISTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    AT_AS_DISTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    AT_AS_DISTDimension(DataType datatype, SortOrder sortorder, String nameIdSource,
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
     * Filled by the static block, not by a constructor. typeLengthMap is declared after the
     * constants, so it is still null while they are constructed.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);;
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    // Gives each dimension its slot in the per-type lists and counts slots per type
    static {
        for(DataType d:DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        // Ordinal order fixes the slots: a dimension's index for a type is the running count
        // before it, then the count grows by one. The final count equals the number of entries
        // that type's list needs.
        for (AT_AS_DISTDimension dimension : values()) {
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
     * Uses the completed counts, here ten for ListLong, so this must not be called before class
     * initialisation has finished the static block.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.AT_AS_DIST.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }


    /**
     * An index is found only for a type the dimension declares; any other type gives a null
     * Integer that throws NullPointerException when unboxed. Every constant here has ListLong.
     */
    public Long getLong(DimensionSet c) {
        return  c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    /**
     * Overwrites the existing entry through set, so the set should come from newDimensionSet
     * rather than being built by hand.
     */
    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }


}
