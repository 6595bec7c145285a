/*
 * Defines the four dimension columns of the RAT_SEG_DEV cube and maps each one to a fixed slot in
 * the typed value lists of a DimensionSet. Each constant declares its data types, and a static
 * block then numbers the constants per type in declaration order. It records each constant's slot
 * in that constant's own typeIndexMap and the per-type totals in typeLengthMap. newDimensionSet
 * tags a new set with the cube id and passes those totals to Collection.init, and the getLong and
 * setLong accessors reach a constant's slot through its index map. Because slots follow
 * declaration order, reordering or adding constants shifts every later slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEVDimension implements DimensionInterface {

	/**
	 * All three constants use the one-type constructor, so each has sortorder DEFAULT, a null
	 * nameIdSource and version false.
	 */
	DC(DataType.ListLong),
	DEVICE(DataType.ListLong),
	SEGMENT(DataType.ListLong);


    /**
     * The static block walks this list, so each entry claims one slot of its type for this
     * constant.
     */
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    private RAT_SEG_DEVDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }

    private RAT_SEG_DEVDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    private RAT_SEG_DEVDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    private RAT_SEG_DEVDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    private RAT_SEG_DEVDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private RAT_SEG_DEVDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private RAT_SEG_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    private RAT_SEG_DEVDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Each constant creates this map while it is being constructed, before the static block fills
	 * it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Slot totals per type across all constants. This field is assigned only after the constants
	 * are built, so constructors must not touch it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// The counter is read, stored back incremented, then decremented, so the constant gets the
		// pre-increment value: DC gets ListLong slot 0, DEVICE 1 and SEGMENT 2, and typeLengthMap
		// ends with ListLong at 3 and every other type at 0.
		for(RAT_SEG_DEVDimension dimension : values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, --i);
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
		// Tags the set with this cube's id before Collection.init receives the per-type slot
		// totals.
		d.id = CubeName.RAT_SEG_DEV.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	//High-level method to get primitive types
	public Long getLong(DimensionSet c) {
		// Reads the slot numbered for this constant, for example SEGMENT reads lLong index 2.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	//High-level method to set primitive types
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	//High-level method to set primitive types
	public void setLong(DimensionSet c, Long data) {
		// Unlike the primitive overload, this one accepts a null reference and hands it to set
		// unchanged.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	

}
