/*
 * Maps each dimension of the CPTEgNeighbour cube to a fixed slot in the typed value lists of a
 * DimensionSet. All seven constants declare ListLong, so the static initializer numbers them 0 to
 * 6 in declaration order and records a ListLong total of 7 in typeLengthMap. newDimensionSet tags
 * a fresh set with the cube id and hands those totals to Collection.init. getLong and setLong then
 * read or write the constant's lLong slot, so reordering or inserting constants changes every
 * later index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgNeighbourDimension implements DimensionInterface {

	/**
	 * Declaration order sets the slots: EgressNeighborEntityId gets lLong index 0, OutgoingIF 4
	 * and IsIpv6 6.
	 */
	EgressNeighborEntityId(DataType.ListLong), EgressNeighborRuleId(DataType.ListLong), EgressIP(DataType.ListLong), EgressRTR(DataType.ListLong), 
	OutgoingIF(DataType.ListLong), FlowDirection(DataType.ListLong),  IsIpv6(DataType.ListLong);

	/**
	 * Every constructor here stores exactly one type, so each dimension ends up with exactly one
	 * slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	CPTEgNeighbourDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	CPTEgNeighbourDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	CPTEgNeighbourDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTEgNeighbourDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * This constructor does not chain to the one-argument form, so sortorder stays null here
	 * rather than DEFAULT.
	 */
	CPTEgNeighbourDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTEgNeighbourDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTEgNeighbourDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTEgNeighbourDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Each constant's own type-to-index map; it is filled only by the static block below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Declared after the constants, so it is still null while they are constructed, which is why
	 * the constructors never touch it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Seeds every type with 0 so the lookup below never unboxes a missing entry.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// give each dimension its slot within the list of its data type
		for (CPTEgNeighbourDimension dimension : CPTEgNeighbourDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// For IsIpv6, the six earlier constants have already raised the ListLong count to
				// 6, so it gets i = 6 and the count becomes 7.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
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
		d.id = CubeName.CPTEgNeighbour.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * FlowDirection, for example, reads lLong index 5.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload that writes the same slot as the primitive version.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

} //end enum Dimensions
