/*
 * Describes the four dimensions of the APN_SUBCR_URL cube and where each one's value sits inside a
 * DimensionSet. Every constant holds one DataType. The static block numbers the constants of each
 * type in declaration order, stores each constant's slot index in its typeIndexMap, and totals the
 * per-type counts in typeLengthMap. newDimensionSet passes those counts to Collection.init, and
 * the get and set accessors read or write the constant's slot in the set's list for that type.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_URLDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	/**
	 * SUBCR is the only constant with a String value and the only one given a nameIdSource; the
	 * other three leave it null.
	 */
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	URL_CATEGORY(DataType.ListLong);
	
	ArrayList<DataType> datatypes;

	SortOrder sortorder;

	String nameIdSource;

	boolean version;
	
	/**
	 * Per-type count of dimension slots, filled by the static block: ListLong 3 (DC, APN,
	 * URL_CATEGORY), ListString 1 (SUBCR), every other type 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	private APN_SUBCR_URLDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private APN_SUBCR_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_SUBCR_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private APN_SUBCR_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Slot index of this dimension in each type's list, written once by the static block;
	 * URL_CATEGORY maps ListLong to 2 and SUBCR maps ListString to 0.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Runs after all constants exist, because enum constructors cannot read non-constant
		// statics. Seeding every type with 0 lets the loop below unbox get() without a null check.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Counting in values() order makes the indices follow declaration order: DC takes ListLong
		// 0, APN 1, SUBCR ListString 0, and URL_CATEGORY ListLong 2. Reordering or inserting
		// constants shifts these slots.
		for (APN_SUBCR_URLDimension dimension : APN_SUBCR_URLDimension.values()) {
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
		d.id = CubeName.APN_SUBCR_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
		
            /**
             * Works only on a dimension with a ListLong slot. For SUBCR the lookup yields null,
             * and unboxing that null as the list index throws NullPointerException.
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

	        /**
	         * Meant for SUBCR; on any ListLong dimension the missing index unboxes to a
	         * NullPointerException.
	         */
	        public String getString(DimensionSet c) {
            	return c.lString.get(typeIndexMap.get(DataType.ListString));
	        }

	        public void setString(DimensionSet c, String data) {
            	c.lString.set(typeIndexMap.get(DataType.ListString), data);
            }

	
}
