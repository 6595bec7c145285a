/*
 * Declares the seven key dimensions of the searchEgressCustCube cube, each held as one long in a
 * DimensionSet. The static block numbers constants per type in declaration order into each
 * constant's typeIndexMap. It leaves the per-type totals in typeLengthMap. newDimensionSet stamps
 * a set with the cube id and sizes it from those totals, and the long accessors use the recorded
 * slot to read or write the set's long list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchEgressCustCubeDimension implements DimensionInterface {
	/**
	 * All seven use ListLong, so they take slots 0 through 6 in declaration order and
	 * typeLengthMap ends at 7 for ListLong and 0 for every other type.
	 */
	EgressCustomerEntityId(DataType.ListLong), 
	EgressAS(DataType.ListLong), 
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong), 
	OutgoingIF(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * No constant passes a version or name source, so these stay false and null throughout.
	 */
	boolean version;

	private searchEgressCustCubeDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private searchEgressCustCubeDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private searchEgressCustCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}


	private searchEgressCustCubeDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * This form leaves sortorder null, whereas the one-argument form sets DEFAULT.
	 */
	private searchEgressCustCubeDimension(DataType datatype,String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		// Unboxing a null Boolean into this primitive field throws NullPointerException.
		this.version = version;
	}
	
	private searchEgressCustCubeDimension(DataType datatype, SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	

	private searchEgressCustCubeDimension(DataType datatype, SortOrder sortorder,String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private searchEgressCustCubeDimension(DataType datatype, SortOrder sortorder,String nameIdSource,Boolean version) {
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
	 * Filled by the static block after construction; each constant has exactly one entry, for
	 * ListLong.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Enum constants are created before this block runs, so every dimension is numbered.
		for (searchEgressCustCubeDimension d : searchEgressCustCubeDimension.values()) {
			for (DataType dt : d.getDataTypes()) {
				int i = typeLengthMap.get(dt);
				typeLengthMap.put(dt, i + 1);
				d.typeIndexMap.put(dt, i);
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
		// Marks the set as belonging to this cube, using the id from CubeName.
		d.id = CubeName.searchEgressCustCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		// Reads position typeIndexMap[ListLong] of the long list, so FlowDirection reads index 6.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	@Override
	public void setLong(DimensionSet c, Long data) {
		// Only long accessors appear in this enum, matching the single type every constant uses.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
