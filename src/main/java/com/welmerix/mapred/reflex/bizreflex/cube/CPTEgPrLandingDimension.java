/*
 * Names the eight key fields of the CPTEgPrLanding cube and gives each a fixed slot in a
 * DimensionSet's long list. Each constant holds one DataType. The static block walks the constants
 * in declaration order, hands out per-type slot numbers and counts how many slots each type needs.
 * newDimensionSet uses those counts to build an empty set tagged with the cube id, and getLong and
 * setLong read and write each constant's own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgPrLandingDimension implements
		DimensionInterface {

	EgressPeerEntityId(
	DataType.ListLong),
	IngressIP(
	DataType.ListLong),
	EgressIP(
	DataType.ListLong),
	EgressRTR(
	DataType.ListLong),
	OutgoingIF(
	DataType.ListLong),
	EgressRuleId(
	DataType.ListLong),
	FlowDirection(
	DataType.ListLong),
	IsIpv6(
	DataType.ListLong),;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant uses this form, so each one has a single ListLong type and the DEFAULT sort
	 * order, while nameIdSource stays null and version stays false.
	 */
	CPTEgPrLandingDimension(DataType datatype) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTEgPrLandingDimension(DataType datatype, String nameIdSource) {

		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so a null version throws
	 * NullPointerException.
	 */
	CPTEgPrLandingDimension(DataType datatype, Boolean version) {

		this(datatype);
		this.version = version;

	}

	CPTEgPrLandingDimension(DataType datatype, SortOrder sortorder) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;

	}

	CPTEgPrLandingDimension(DataType datatype, String nameIdSource,
			Boolean version) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;

	}

	CPTEgPrLandingDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;

	}

	CPTEgPrLandingDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {

		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;

	}

	CPTEgPrLandingDimension(DataType datatype, SortOrder sortorder,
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
	 * Filled by the static block rather than the constructor, because an enum constructor may not
	 * read the static typeLengthMap. Slots follow declaration order: EgressPeerEntityId gets
	 * ListLong slot 0, IngressIP 1 and IsIpv6 7, leaving typeLengthMap at 8 for ListLong and 0 for
	 * every other type. Reordering or inserting constants renumbers the later slots.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{

		for ( DataType d : DataType.values() )
			typeLengthMap.put(d, 0);
		for ( CPTEgPrLandingDimension dimension : CPTEgPrLandingDimension.values() )
		{
			for ( DataType d : dimension.getDataTypes() ){

				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}

	public Integer getIndex(DataType d ){
		return typeIndexMap.get(d);
	}
	/**
	 * The id tags the set with its cube. The counts passed on are the ones the static block
	 * computed, and class initialization completes before this static method can run.
	 */
	public static DimensionSet newDimensionSet() {
		

		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgPrLanding.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * The index is this constant's ListLong slot, so the set's long list must reach it; a set from
	 * this enum's newDimensionSet is sized from the same counts.
	 */
	public Long getLong( DimensionSet c  ){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both setLong overloads overwrite the same slot; this one boxes the primitive first.
	 */
	public void setLong(DimensionSet c, long data  ){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong( DimensionSet c , Long data ){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

}
