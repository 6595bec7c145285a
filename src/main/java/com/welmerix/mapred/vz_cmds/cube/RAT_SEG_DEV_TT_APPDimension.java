/*
 * Declares the four key columns of one cube, each holding a single ListLong value, and maps each
 * column to a fixed slot in a DimensionSet. The constants are built first, and the static block
 * then numbers each column's slot per data type in declaration order and counts the slots per
 * type. newDimensionSet builds a set from those counts and tags it with the cube id, while getLong
 * and setLong read and write a column at its slot. Every constant uses the one-argument
 * constructor, so each has the DEFAULT sort order, no name-id source and version false.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEV_TT_APPDimension implements DimensionInterface{
    DC(DataType.ListLong),
    DEVICE(DataType.ListLong),
    TT_APP_CAT(DataType.ListLong),
    SEGMENT(DataType.ListLong);
	
	/**
	 * Holds one entry per constant here; the static block gives the dimension one slot for each
	 * type listed.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Number of slots per data type summed over all dimensions; here ListLong ends at 4 and every
	 * other type stays 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

    RAT_SEG_DEV_TT_APPDimension(DataType datatype) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }

    RAT_SEG_DEV_TT_APPDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null would throw
     * NullPointerException.
     */
    RAT_SEG_DEV_TT_APPDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    RAT_SEG_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    RAT_SEG_DEV_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
         datatypes = new ArrayList<DataType>(1);
         datatypes.add(datatype);
         this.nameIdSource = nameIdSource;
         this.version = version;
    }

    RAT_SEG_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    RAT_SEG_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    RAT_SEG_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Filled by the static block rather than the constructors; as an instance field initializer it
     * already exists when that block runs.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    // Gives each dimension its slot within the per-type lists and counts the slots per type
    static
    {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d : DataType.values())
            typeLengthMap.put(d, 0);
        for(RAT_SEG_DEV_TT_APPDimension dimension : RAT_SEG_DEV_TT_APPDimension.values())
            for(DataType d : dimension.getDataTypes())
            {
                // The current count becomes this dimension's index: DC gets 0, DEVICE 1,
                // TT_APP_CAT 2 and SEGMENT 3, leaving the count at 4. Adding or reordering
                // constants shifts the slots of those after it.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }

    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap()
    {
        return typeIndexMap;
    }

    public Integer getIndex(DataType d)
    {
        return typeIndexMap.get(d);
    }

    public static DimensionSet newDimensionSet()
    {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.RAT_SEG_DEV_TT_APP.getId();
        // Passes the same per-type counts that the indices were drawn from, so the set and the
        // slot numbers agree.
        Collection.init(d, typeLengthMap);
        return d;
    }
    
    public Long getLong(DimensionSet c)
    {
        // Looks up the slot on each call; for example, SEGMENT reads lLong position 3.
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    
    public void setLong(DimensionSet c, long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
    public void setLong(DimensionSet c, Long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
	
}
