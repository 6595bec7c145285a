/*
 * Describes the six dimension columns of the AT_CIncoming cube and their places in a DimensionSet.
 * Each constant carries only ListLong. Once all constants exist, the static block assigns slots
 * per type in declaration order and counts them in typeLengthMap. newDimensionSet stamps the set
 * with the AT_CIncoming id and passes those counts to Collection.init. After that, getLong and
 * setLong touch one constant's entry in lLong.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_CIncomingDimension implements
		DimensionInterface {
	IngressAS(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Constructor behind every constant: a one-element type list and the DEFAULT sort order.
	 */
	AT_CIncomingDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	AT_CIncomingDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_CIncomingDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	AT_CIncomingDimension(DataType datatype,SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_CIncomingDimension(DataType datatype,String nameIdSource,Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_CIncomingDimension(DataType datatype,SortOrder sortorder,Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_CIncomingDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AT_CIncomingDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version){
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
	 * Exists from construction onward, so the static block can write this constant's slot number
	 * into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {    // static initializer
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Zero entries for all types prevent a null unbox in the loop below and give unused types
		// length zero.
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Slots follow declaration order: IngressAS 0, IngressIP 1, IngressRTR 2, IncomingIF 3,
		// FlowDirection 4, IsIpv6 5, so ListLong ends at 6.
		for (AT_CIncomingDimension dimension : AT_CIncomingDimension.values()) {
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
		d.id = CubeName.AT_CIncoming.getId();
		Collection.init(d, AT_CIncomingDimension.typeLengthMap);
		return d;
	}

	/**
	 * Reads lLong at this constant's ListLong slot, for example index 5 for IsIpv6.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Boxed twin of the primitive setter; both write the slot that getLong reads.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
