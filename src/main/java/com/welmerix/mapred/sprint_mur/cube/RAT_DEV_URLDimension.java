/*
 * Declares six dimensions, each carried as a single ListLong value, and maps each one to its
 * position in a DimensionSet's long list. Every constant uses the one-argument constructor, so
 * sort order is DEFAULT, nameIdSource is null and version is false. The static block assigns
 * positions in declaration order. newDimensionSet builds a set tagged with the RAT_DEV_URL cube id
 * and laid out by those counts, and getLong and setLong then read or write the dimension's
 * position.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_DEV_URLDimension implements DimensionInterface {
	DC(DataType.ListLong), RAT(DataType.ListLong), DEVICE(DataType.ListLong), URL_CATEGORY(DataType.ListLong), SP(DataType.ListLong),  APP_TYPE(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	RAT_DEV_URLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	RAT_DEV_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so a null argument would throw
	 * NullPointerException.
	 */
	RAT_DEV_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_DEV_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	
	public SortOrder getSortOrder() {
		return this.sortorder;
	}
	
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	/**
	 * An instance field, so it exists as soon as each constant is constructed and is ready when
	 * the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);


	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Assign each dimension its slot within the list of its data type
		for (RAT_DEV_URLDimension dimension : RAT_DEV_URLDimension.values()) {
			// Every constant here has only ListLong, so DC gets 0, RAT 1, DEVICE 2, URL_CATEGORY
			// 3, SP 4 and APP_TYPE 5, and typeLengthMap ends with ListLong at 6 and every other
			// type at 0.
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

	/**
	 * Returns null for any type other than ListLong, since no other type was given a position.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * The id marks which cube the set belongs to; Collection.init then receives the per-type
	 * counts from the static block.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_DEV_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * data is autoboxed to Long and stored at this dimension's ListLong position.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set((typeIndexMap.get(DataType.ListLong)), data);

	}

}
