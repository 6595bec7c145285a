/*
 * Defines the seven dimensions of searchIngressPeerCube, each holding one long value, and gives
 * each its own slot in a shared DimensionSet. The static block walks the constants in declaration
 * order and gives each the next free index for its type. IngressPeerEntityId takes long slot 0,
 * IngressRuleId slot 5 and FlowDirection slot 6. newDimensionSet stamps a fresh set with the
 * cube's id and sizes it from those counts. getLong and setLong reach a dimension's value through
 * its index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchIngressPeerCubeDimension implements DimensionInterface{
    /**
     * Reordering or inserting constants changes the long slot of every dimension after the change.
     */
    IngressPeerEntityId(DataType.ListLong)
    , IngressAS(DataType.ListLong)
    , IngressIP(DataType.ListLong)
    , IngressRTR(DataType.ListLong)
    , IncomingIF(DataType.ListLong)
    , IngressRuleId(DataType.ListLong)
    , FlowDirection(DataType.ListLong)
    ;

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * Each constructor stores a one-element type list, so every dimension takes exactly one slot;
     * this form also defaults the sort order to DEFAULT.
     */
    searchIngressPeerCubeDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }

    searchIngressPeerCubeDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so a null argument throws
     * NullPointerException.
     */
    searchIngressPeerCubeDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    searchIngressPeerCubeDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    searchIngressPeerCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    searchIngressPeerCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    searchIngressPeerCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    searchIngressPeerCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Per-type slot totals; with all seven constants on ListLong, it finishes with ListLong at 7
     * and every other type at 0.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Created per constant during construction, so the static block can fill it for each one.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static {
        // Seeding zeros first means the unboxing get below never meets a missing entry; the block
        // must follow the declaration of typeLengthMap.
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        for(searchIngressPeerCubeDimension m : searchIngressPeerCubeDimension.values()) {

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
     * Returns a new set sized for all seven dimensions and tagged with the id of the matching
     * CubeName constant.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.searchIngressPeerCube.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Each constant has a ListLong index, so this lookup always yields a slot number.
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
