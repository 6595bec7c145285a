/*
 * Defines the three key fields of a cube, each held as one long, and gives each field its own slot
 * in a shared DimensionSet. The constructor used by the constants records the field's data type
 * and sets the sort order to DEFAULT. After all constants exist, the static block numbers the
 * slots per type in declaration order. newDimensionSet stamps a new set with the ALL_SP cube id
 * and sizes it from those counts, and the long accessors then read and write through each field's
 * slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_SPDimension implements DimensionInterface{
	DC(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Slot count per data type across all fields. With three ListLong fields it ends at 3 for
	 * ListLong and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);;

	ALL_SPDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	ALL_SPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	ALL_SPDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	ALL_SPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	ALL_SPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	ALL_SPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	ALL_SPDimension(DataType datatype1, SortOrder sortorder, String nameIdSource) {
		this(datatype1, sortorder);
		this.nameIdSource = nameIdSource;
	}

	ALL_SPDimension(DataType datatype1, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, sortorder);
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
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(ALL_SPDimension dimension : values()) {
			// values() follows declaration order, so DC gets ListLong slot 0, URL_CATEGORY slot 1
			// and SP slot 2.
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	/**
	 * Although it appears after the static block, this instance initializer runs while each
	 * constant is built, so the map exists before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id records which cube the set belongs to; the slot layout comes separately from
		// typeLengthMap.
		d.id = CubeName.ALL_SP.getId(); 
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Only ListLong accessors exist here, matching the single type that every field declares.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(getIndex(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(getIndex(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(getIndex(DataType.ListLong),data);
	}
}
