/*
 * Describes the four dimensions of the APN_TT_APP cube and where each one's value sits in a
 * DimensionSet. All four hold a single ListLong, so the static block gives them ListLong slots 0
 * to 3 in declaration order. It sets typeLengthMap's ListLong count to 4 and leaves every other
 * type at 0. newDimensionSet sizes a set from those counts, and the accessors read or write each
 * constant's slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_TT_APPDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	TT_APP(DataType.ListLong);
	
	ArrayList<DataType> datatypes;

	SortOrder sortorder;

	String nameIdSource;

	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Every constant uses this constructor, so each gets SortOrder.DEFAULT, a null nameIdSource
	 * and version false.
	 */
	private APN_TT_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private APN_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private APN_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private APN_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private APN_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private APN_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block with a single ListLong entry; DC maps to 0 and TT_APP to 3.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Kept in a static block because the constants are built first and enum constructors
		// cannot touch non-constant statics. Seeding zeros lets the unboxing get() below succeed
		// for every type.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Slots follow declaration order, so reordering or inserting constants changes which list
		// position each dimension uses.
		for (APN_TT_APPDimension dimension : APN_TT_APPDimension.values()) {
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
		// Tags the set with the cube id from CubeName before sizing it by typeLengthMap.
		d.id = CubeName.APN_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
		
            /**
             * Every constant here has a ListLong entry, so the index lookup in these accessors
             * finds a value for any of them.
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
