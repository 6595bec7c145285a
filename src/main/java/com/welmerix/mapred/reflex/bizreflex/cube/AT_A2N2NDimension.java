/*
 * Describes the eleven dimension columns of the AT_A2N2N cube and where each one's value sits in a
 * DimensionSet. Every constant declares the single type ListLong. Once all constants exist, the
 * static block numbers their slots per type in declaration order and totals them in typeLengthMap.
 * newDimensionSet tags a set with the cube id and hands those totals to Collection.init. getLong
 * and setLong then reach a constant's slot in the set's lLong list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_A2N2NDimension implements
		DimensionInterface {
	IngressAS(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	SrcFinalAS(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressAS(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressIP(DataType.ListLong),
	FlowDirection(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * This is the constructor every constant uses: a one-element type list plus the DEFAULT sort
	 * order.
	 */
	AT_A2N2NDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	AT_A2N2NDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_A2N2NDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	AT_A2N2NDimension(DataType datatype,SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_A2N2NDimension(DataType datatype,String nameIdSource,Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_A2N2NDimension(DataType datatype,SortOrder sortorder,Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_A2N2NDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_A2N2NDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return this.sortorder;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return this.version;
	}

	/**
	 * Created as each constant is built, so it already exists when the static block fills in this
	 * constant's slot number.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {    // static initializer
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Seeding every type with zero keeps the get below from unboxing null and leaves unused
		// types at length zero.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Declaration order fixes the slots: IngressAS gets 0, IngressRTR 1, and so on through
		// FlowDirection at 10, leaving ListLong at 11.
		for (AT_A2N2NDimension dimension : AT_A2N2NDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				(dimension.typeIndexMap).put(d, i);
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
		d.id = CubeName.AT_A2N2N.getId();
		// typeLengthMap is already complete here, because the static block finishes during class
		// initialisation, before any static method can run.
		Collection.init(d, AT_A2N2NDimension.typeLengthMap);
		return d;
	}

	/**
	 * Reads lLong at this constant's ListLong slot, for example position 4 for SrcFinalAS.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Boxed overload that writes the same slot as the primitive one above, which getLong reads
	 * back.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
