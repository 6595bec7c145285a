/*
 * Names the eight key fields of the CPTEgPrPorts cube and maps each to a slot in a DimensionSet's
 * long list. Slots are numbered per data type in declaration order by the static block, which also
 * counts the total per type. newDimensionSet sizes and tags a fresh set from those totals, and
 * each constant's getLong and setLong work on its own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgPrPortsDimension implements
		DimensionInterface {

	EgressPeerEntityId(
	DataType.ListLong),
	AppID(
	DataType.ListLong),
	EgressRuleId(
	DataType.ListLong),
	EgressIP(
	DataType.ListLong),
	EgressRTR(
	DataType.ListLong),
	OutgoingIF(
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
	 * All constants come through here, giving each a single ListLong type with DEFAULT sort order;
	 * nameIdSource stays null and version stays false.
	 */
	CPTEgPrPortsDimension(DataType datatype) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTEgPrPortsDimension(DataType datatype, String nameIdSource) {

		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing the Boolean into the primitive field throws NullPointerException when version is
	 * null.
	 */
	CPTEgPrPortsDimension(DataType datatype, Boolean version) {

		this(datatype);
		this.version = version;

	}

	CPTEgPrPortsDimension(DataType datatype, SortOrder sortorder) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;

	}

	CPTEgPrPortsDimension(DataType datatype, String nameIdSource, Boolean version) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;

	}

	CPTEgPrPortsDimension(DataType datatype, SortOrder sortorder, Boolean version) {

		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;

	}

	CPTEgPrPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {

		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;

	}

	CPTEgPrPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {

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
	 * Set in the static block, because enum constructors cannot touch the static counter map. With
	 * eight ListLong constants, EgressPeerEntityId takes slot 0, AppID 1, EgressRuleId 2 and
	 * IsIpv6 7, so ListLong's count ends at 8. Moving a constant shifts the slots after it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{

		for ( DataType d : DataType.values() )
			typeLengthMap.put(d, 0);
		for ( CPTEgPrPortsDimension dimension : CPTEgPrPortsDimension.values() )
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
	 * Tags the set with the CPTEgPrPorts cube id and hands the static block's counts to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {


		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgPrPorts.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * The set must come from this enum's newDimensionSet or match its layout, because the index is
	 * this constant's own ListLong slot.
	 */
	public Long getLong( DimensionSet c  ){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both overloads overwrite the same slot; the primitive version is boxed first.
	 */
	public void setLong(DimensionSet c, long data  ){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong( DimensionSet c , Long data ){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

}
