package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/*
 * Users should be able to have a dimension which is unique to the cube
* Users should be able to have a dimension set which is unique to the cube as a subset of individual dimension set
* Users should be able to get and set data for the dimension from type specific C''s dimension Set.
* Users should be able to have get functionalities on the dimensiontype
*/
public enum AT_N2NDimension implements DimensionInterface {
	
	
	/**
	 * Each constant takes one ListLong slot, in declaration order, so FlowDirection gets index 0
	 * and EgressIP index 8. Reordering or inserting constants shifts every later index.
	 */
	FlowDirection(DataType.ListLong),
	IngressAS(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressAS(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressIP(DataType.ListLong);
	
	/**
	 * This always holds exactly one type, so each dimension owns one slot in the list for that
	 * type.
	 */
	ArrayList<DataType> datatypes;	
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap;

	AT_N2NDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		// nameIdSource stays null and version stays false unless a longer constructor sets them.
		this.sortorder = SortOrder.DEFAULT;
	}
	
	AT_N2NDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
		
	}

	AT_N2NDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_N2NDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * This constructor does not set sortorder, so it stays null rather than DEFAULT.
	 */
	AT_N2NDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	AT_N2NDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_N2NDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_N2NDimension(DataType datatype, SortOrder sortorder,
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
	 * This is an instance field, so it is filled before the static block runs; the static block
	 * then writes into it for every constant.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	
	/* Generating the type indexes per dimension and length of each type */
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// typeLengthMap ends as the slot count per type. With nine ListLong dimensions it is
		// ListLong=9 and every other type 0, so a new set has nine long slots.
		for (AT_N2NDimension dimension : values()) {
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
	
	/**
	 * The set is sized from typeLengthMap, so it only fits the slots this enum's dimensions index
	 * into.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_N2N.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong (DimensionSet c) {
		// This throws if the set was not made by newDimensionSet, since its list may be shorter
		// than this dimension's index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong (DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * A null Long is stored as it is, and getLong then returns null.
	 */
	public void setLong (DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}


}
