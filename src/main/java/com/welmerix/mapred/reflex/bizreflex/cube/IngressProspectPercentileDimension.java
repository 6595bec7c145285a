/*
 * Defines the grouping dimensions of the IngressProspectPercentile cube as enum constants, each
 * holding a single ListLong value. A static block numbers the constants' slots in declaration
 * order and totals them per data type. newDimensionSet creates a DimensionSet tagged with this
 * cube's id and sized from those totals. getLong and setLong reach a dimension's value at its slot
 * in the set's long list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressProspectPercentileDimension implements
        DimensionInterface {
    		/**
    		 * All four constants use the one-argument constructor, so each has sort order DEFAULT,
    		 * a null nameIdSource and version false.
    		 */
    		IngressAS(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	SrcFinalAS(DataType.ListLong),
	IsIpv6(DataType.ListLong);

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * Total slots per data type across all dimensions; four for ListLong here and zero for every
     * other type.
     */
    static EnumMap<DataType, Integer> typeLengthMap;

    private IngressProspectPercentileDimension(DataType datatype) {
        // The capacity is one because each constructor adds exactly one data type.
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }
	private IngressProspectPercentileDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    private IngressProspectPercentileDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    private IngressProspectPercentileDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    private IngressProspectPercentileDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private IngressProspectPercentileDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private IngressProspectPercentileDimension(DataType datatype, SortOrder sortorder,
            String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    private IngressProspectPercentileDimension(DataType datatype, SortOrder sortorder,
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
     * This is an instance field, so each constant's map exists before the static block below fills
     * it.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    static {
        typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
        // Every type starts at zero so that the counter lookup below never unboxes a null.
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d,0);
        }
        for (IngressProspectPercentileDimension dimension : IngressProspectPercentileDimension.values() ) {
            // Slots are given in declaration order: IngressAS 0, Src2HopAS 1, SrcFinalAS 2 and
            // IsIpv6 3, leaving the ListLong total at 4.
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
        // The id marks which cube the set belongs to; it is set before Collection.init sizes the
        // lists.
        d.id = CubeName.IngressProspectPercentile.getId();
        Collection.init(d, typeLengthMap);
        return d;
        
    }

	public Long getLong(DimensionSet c) {
        // ListLong is the only type these dimensions carry, so this is the only typed accessor
        // needed.
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

    public void setLong(DimensionSet c,  long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

}
