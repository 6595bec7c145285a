/*
 * Lists the dimensions of one cube, each carrying one data type, and gives every dimension an
 * index in a DimensionSet's list for that type. The static block numbers the dimensions per type
 * in declaration order and totals each type's count. newDimensionSet then uses those totals with
 * Collection.init to size a new set stamped with the cube's id. The getters and setters read or
 * write the slot the dimension was given.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchPrefixIngressCustCubeDimension implements
		DimensionInterface {

	/**
	 * All three dimensions hold ListLong, so the static block gives IngressAS index 0,
	 * IngressCustomerEntityId 1 and FlowDirection 2, and the ListLong length becomes 3. Reordering
	 * these constants moves where each value lives in a set.
	 */
	IngressAS(DataType.ListLong),
	IngressCustomerEntityId(DataType.ListLong),
	FlowDirection(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Counts the slots per data type across all dimensions. It is filled by the static block.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	searchPrefixIngressCustCubeDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	searchPrefixIngressCustCubeDimension(DataType datatype, String name_id) {
		this(datatype);
		this.nameIdSource = name_id;
	}

	searchPrefixIngressCustCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		// The version argument must not be null, because it is unboxed into the primitive field.
		this.version = version;
	}

	searchPrefixIngressCustCubeDimension(DataType datatype, SortOrder order) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = order;
	}

	searchPrefixIngressCustCubeDimension(DataType datatype, String name_id,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = name_id;
		this.version = version;
	}

	searchPrefixIngressCustCubeDimension(DataType datatype, SortOrder order,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = order;
		this.version = version;
	}

	searchPrefixIngressCustCubeDimension(DataType datatype, SortOrder order,
			String name_id) {
		this(datatype, order);
		this.nameIdSource = name_id;
	}

	searchPrefixIngressCustCubeDimension(DataType datatype, SortOrder order,
			String name_id, Boolean version) {
		this(datatype, order);
		this.nameIdSource = name_id;
		this.version = version;
	}

	public  ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public  SortOrder getSortOrder() {
		return sortorder;
	}

	public  String getNameIdSource() {
		return nameIdSource;
	}

	public  boolean isVersion() {
		return version;
	}

	/**
	 * Holds only this dimension's own types. The instance field exists before the static block
	 * writes into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Runs after every constant is built, because an enum constructor cannot use the static
		// counter.
		for (searchPrefixIngressCustCubeDimension dim : values()) {
			for (DataType d : dim.getDataTypes()) {
				// Takes the current count as this dimension's index and then increments it, so
				// dimensions sharing a type get consecutive indexes.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dim.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public  EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public   Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with this cube's id before its lists are sized.
		d.id = CubeName.searchPrefixIngressCustCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public  Long getLong(DimensionSet d) {
		// Reads this dimension's ListLong index. For example, FlowDirection reads element 2.
		return d.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public  void setLong(DimensionSet d, long data) {
		d.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public  void setLong(DimensionSet d, Long data) {
		d.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
