/*
 * Assigns each grouping dimension of this cube one slot in a DimensionSet's long list, and creates
 * empty dimension sets sized for them. Each constant names its data types, and during class
 * loading the static block numbers them per type in declaration order. getLong and setLong use
 * that number to reach the dimension's value. newDimensionSet also marks each set with this cube's
 * id from CubeName.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEV_URLDimension implements DimensionInterface {
	/**
	 * Every constant uses the one-argument constructor with ListLong, so they occupy ListLong
	 * slots 0 to 3 in this order. They have the DEFAULT sort order, a null nameIdSource and a
	 * false version; changing the order changes each value's position.
	 */
	DC(DataType.ListLong),
	DEVICE(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SEGMENT(DataType.ListLong),;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Slots needed per data type; after class loading, ListLong is 4 and all other types are 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	
	RAT_SEG_DEV_URLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	RAT_SEG_DEV_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_DEV_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_SEG_DEV_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_SEG_DEV_URLDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_SEG_DEV_URLDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_SEG_DEV_URLDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_DEV_URLDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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
	 * Being an instance field, it exists once each constant is constructed, ahead of the static
	 * block that fills in its slot numbers.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	// Give every dimension its own slot in each data type list it uses
	static {
		// typeLengthMap is declared above, so it is ready here; every type's counter is reset to
		// zero before numbering starts.
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (RAT_SEG_DEV_URLDimension dimension : RAT_SEG_DEV_URLDimension
				.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return this.typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The cube id goes on the set before Collection.init receives a length map whose only
		// nonzero entry is ListLong at 4.
		d.id = CubeName.RAT_SEG_DEV_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this dimension's fixed ListLong slot; for example, URL_CATEGORY reads index 2 and
	 * SEGMENT reads index 3.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both overloads write the slot that getLong reads.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
