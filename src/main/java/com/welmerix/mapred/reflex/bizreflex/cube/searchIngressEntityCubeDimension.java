/*
 * Defines the six dimensions of searchIngressEntityCube, each holding one long value, and assigns
 * each a slot in a shared DimensionSet. The static block walks the constants in declaration order
 * and gives each one the next free index for its type. IngressNeighborEntityId gets long slot 0
 * and FlowDirection slot 5. newDimensionSet tags a fresh set with the cube's id and sizes it from
 * the per-type counts. getLong and setLong then access a dimension's value at its slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchIngressEntityCubeDimension implements DimensionInterface{
    IngressNeighborEntityId(DataType.ListLong)
    , IngressAS(DataType.ListLong)
    , IngressIP(DataType.ListLong)
    , IngressRTR(DataType.ListLong)
    , IncomingIF(DataType.ListLong)
    , FlowDirection(DataType.ListLong)
    ;

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * Every constructor stores a single-element type list, so each dimension occupies exactly one
     * slot; this form also picks the DEFAULT sort order.
     */
    searchIngressEntityCubeDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }

    searchIngressEntityCubeDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    searchIngressEntityCubeDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    searchIngressEntityCubeDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    searchIngressEntityCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    searchIngressEntityCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    searchIngressEntityCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    searchIngressEntityCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Per-type slot totals across all dimensions; because every constant uses ListLong, it ends
     * with ListLong at 6 and every other type at 0.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * As an instance field it is created in each constant's constructor, so it already exists when
     * the static block fills it.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static {
        // Zero counts are seeded first so the get-and-increment below always finds an entry; this
        // relies on typeLengthMap being initialized above this block.
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        for(searchIngressEntityCubeDimension m : searchIngressEntityCubeDimension.values()) {

            for(DataType d : m.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                m.typeIndexMap.put(d, i);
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
     * Each call returns a new set sized for all six dimensions and stamped with the id of the
     * matching CubeName constant.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.searchIngressEntityCube.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Every constant here has a ListLong slot, so the index passed to get is never null.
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
