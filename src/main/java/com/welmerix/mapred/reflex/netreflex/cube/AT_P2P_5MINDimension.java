/*
 * Describes the five dimensions of the AT_P2P_5MIN cube. Each constant holds one ListLong value
 * and gets a slot in a shared DimensionSet. The static block walks the constants in declaration
 * order and keeps a count for each DataType. Each dimension takes the current count as its slot
 * index, and the final totals go to Collection.init when newDimensionSet builds a set. getLong and
 * setLong reach a dimension's slot in the lLong list through the index stored for it.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2P_5MINDimension implements DimensionInterface {

	IngressPop(DataType.ListLong), 

	EgressPop(DataType.ListLong), 

	Application(DataType.ListLong), 

	Protocol(DataType.ListLong), 

	IsIpv6(DataType.ListLong);

	/**
	 * Each constructor adds exactly one DataType, and the static block gives the dimension a slot
	 * for each entry, so adding a type here also adds a slot in that type's list.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * This stays static and is filled by the static block after all constants exist, because enum
	 * constructors cannot reference non-constant static fields; it holds the slot total for each
	 * DataType.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	AT_P2P_5MINDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);

		datatypes.add(datatype);
		// Only this constructor and the ones chaining to it set DEFAULT; the SortOrder-taking
		// forms keep the value passed in, and the (datatype, String, Boolean) form never assigns
		// sortorder.
		this.sortorder = SortOrder.DEFAULT;
	}

	AT_P2P_5MINDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_P2P_5MINDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_P2P_5MINDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);

		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_P2P_5MINDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);

		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_P2P_5MINDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);

		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	AT_P2P_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_P2P_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return this.sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() { return version; }

	/**
	 * Created by the instance initializer during each constant's construction, empty until the
	 * static block adds the dimension's index for each of its types.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Slots follow declaration order: IngressPop takes ListLong index 0, EgressPop 1,
		// Application 2, Protocol 3 and IsIpv6 4, so the ListLong total ends at 5; inserting a
		// constant shifts every later slot.
		for (AT_P2P_5MINDimension dimension : AT_P2P_5MINDimension.values()) {

			for (DataType d : dimension.getDataTypes()) {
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
		// Tags the set with the id CubeName gives AT_P2P_5MIN, before init builds its typed lists
		// from typeLengthMap.
		d.id = CubeName.AT_P2P_5MIN.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// The Integer index is unboxed, so a dimension without ListLong would throw
		// NullPointerException; every constant here declares ListLong, so the lookup always
		// succeeds.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * This boxed overload hands the Long on unchanged, while the primitive overload above
	 * autoboxes.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
