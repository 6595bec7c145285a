/*
 * Lists the four dimensions of the RAT_SEG_DEV_APP cube, each storing one long value. The static
 * block runs after the constants exist. In declaration order it gives each dimension a slot in its
 * type's list and counts slots per type. newDimensionSet stamps a new DimensionSet with the cube's
 * id and sizes it from those counts. getLong and setLong then use each dimension's own slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEV_APPDimension  implements DimensionInterface {

	/**
	 * Every constant uses the single-argument constructor, giving SortOrder.DEFAULT, a null
	 * nameIdSource and version false.
	 */
	DC(DataType.ListLong), 
	DEVICE(DataType.ListLong), 
	APP_CATEGORY(DataType.ListLong), 
	SEGMENT(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Per-type slot totals after the static block; here ListLong ends at 4.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	RAT_SEG_DEV_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	RAT_SEG_DEV_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_DEV_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_SEG_DEV_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block; instance initialisers run before constructor bodies, so it is
	 * non-null by then.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) { 
			typeLengthMap.put(d, 0);
		}
		// Declaration order sets the slots: DC 0, DEVICE 1, APP_CATEGORY 2, SEGMENT 3 in the
		// ListLong list. Moving a constant changes where its value is stored.
		for (RAT_SEG_DEV_APPDimension dimension : RAT_SEG_DEV_APPDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * The cube id ties the set to this cube, and the totals make every slot index valid for it.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_DEV_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this dimension's ListLong slot; no other type has an index here.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data ) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	/**
	 * The boxed overload can store null, unlike the primitive one.
	 */
	public void setLong(DimensionSet c, Long data ) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

}
