/*
 * Defines the grouping dimensions of the IngressProspectReachCube cube as enum constants, each
 * holding one ListLong value. A static block numbers the slots in declaration order and totals
 * them per data type. newDimensionSet creates a DimensionSet with this cube's id, sized from those
 * totals. getLong and setLong read or write a dimension's value at its slot in the set's long
 * list, so reordering constants changes which slot each one uses.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressProspectReachCubeDimension implements
        DimensionInterface {
    		/**
    		 * All seven constants use the one-argument constructor, so each has sort order
    		 * DEFAULT, a null nameIdSource and version false.
    		 */
    		TmpIngressProspectEntityId(DataType.ListLong),
	TmpIngressNeighborEntityId(DataType.ListLong),
	TmpIngressIP(DataType.ListLong),
	TmpIngressProspectRuleId(DataType.ListLong),
	TmpEgressNeighborEntityId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * Total slots per data type across all dimensions; seven for ListLong and zero for every other
     * type.
     */
    static EnumMap<DataType, Integer> typeLengthMap;

    private IngressProspectReachCubeDimension(DataType datatype) {
        // The capacity is one because each dimension carries exactly one data type.
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }
	private IngressProspectReachCubeDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    private IngressProspectReachCubeDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    private IngressProspectReachCubeDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    private IngressProspectReachCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private IngressProspectReachCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private IngressProspectReachCubeDimension(DataType datatype, SortOrder sortorder,
            String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    private IngressProspectReachCubeDimension(DataType datatype, SortOrder sortorder,
            String nameIdSource, Boolean version) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    @Override
    public ArrayList<DataType> getDataTypes() {
        return datatypes;
    }

    @Override
    public SortOrder getSortOrder() {
        return sortorder;
    }

    @Override
    public String getNameIdSource() {
        return nameIdSource;
    }

    @Override
    public boolean isVersion() {
        return version;
    }

    /**
     * This is an instance field, so each constant has its own map before the static block fills
     * it.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    static {
        typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
        // Every type starts at zero so that the counter lookup below never unboxes a null.
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d,0);
        }
        for (IngressProspectReachCubeDimension dimension : IngressProspectReachCubeDimension.values() ) {
            // Slots follow declaration order: TmpIngressProspectEntityId 0 through
            // TmpEgressNeighborEntityId 4, then FlowDirection 5 and IsIpv6 6.
            for (DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i+1);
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

    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        // The id marks the set as belonging to this cube, and it is set before the lists are
        // sized.
        d.id = CubeName.IngressProspectReachCube.getId();
        Collection.init(d, typeLengthMap);
        return d;
        
    }

	public Long getLong(DimensionSet c) {
        // ListLong is the only type these dimensions use, so its slot always exists here.
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

    public void setLong(DimensionSet c,  long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

}
