/*
 * Defines the eight dimensions of the EgressCustPortsCube and fixes where each one's single
 * ListLong value sits in a DimensionSet. After every constant is built, a static block counts
 * dimensions per data type and records each dimension's position within its type. newDimensionSet
 * passes those counts to Collection.init, and getLong and setLong then reach one dimension's value
 * through its recorded position. Positions follow declaration order, so reordering or inserting
 * constants shifts the slot of every later dimension.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * This enum contains a list of all dimension in a cube.
 */
public enum EgressCustPortsCubeDimension implements DimensionInterface {
	/**
	 * Each constant uses the one-argument constructor, so sortorder is DEFAULT, nameIdSource is
	 * null and version is false.
	 */
	EgressCustomerEntityId(DataType.ListLong),
	AppID(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong)
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Wraps the single data type in a one-element list, which the static block walks to assign
	 * slots.
	 */
	EgressCustPortsCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	EgressCustPortsCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	EgressCustPortsCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	EgressCustPortsCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
	}

	EgressCustPortsCubeDimension(DataType datatype,String nameIdSource , Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	EgressCustPortsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
		this.version = version;
	}

	EgressCustPortsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	EgressCustPortsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Per-constant map from data type to slot index; it is created while each constant is
	 * constructed and is filled only later by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);	

	/**
	 * Number of slots per data type across all dimensions; after class initialisation ListLong
	 * holds 8 and every other type holds 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	// Give each dimension its slot index within the list of its data type
	static { 
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Example: EgressCustomerEntityId gets ListLong slot 0, AppID gets slot 1, and IsIpv6 gets
		// slot 7.
		for(EgressCustPortsCubeDimension e : EgressCustPortsCubeDimension.values()) {
			for(DataType d : e.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				e.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * Returns the live map, not a copy, so a caller that changes it also moves where this
	 * dimension reads and writes.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with this cube's id and passes the same per-type counts the indices above were
	 * assigned against.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressCustPortsCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the lLong entry at this dimension's slot, for example index 1 for AppID.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	
	/**
	 * The primitive overload boxes its value; both overloads write the same slot.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data); 
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data); 
	}

}
