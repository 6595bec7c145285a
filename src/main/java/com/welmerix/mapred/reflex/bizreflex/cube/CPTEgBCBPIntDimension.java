/*
 * Maps twelve cube dimensions to fixed positions in a DimensionSet, so callers can read or write a
 * dimension's value through its constant. The static block hands out positions per data type in
 * declaration order and counts how many each type needs. newDimensionSet uses those counts to
 * prepare a set tagged with the cube id, and getLong and setLong then address the position
 * recorded for the constant. Reordering or inserting constants shifts every later dimension's
 * position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgBCBPIntDimension implements DimensionInterface{

	/**
	 * Each constant goes through the single-type constructor, so it owns one ListLong position
	 * with SortOrder.DEFAULT, no nameIdSource and a false version.
	 */
	IngressNeighborEntityId(DataType.ListLong),
	IngressProspectEntityId(DataType.ListLong),
	IsCPData(DataType.ListLong),
	IngressEntityType(DataType.ListLong),
	EgressNeighborEntityId(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	CPTEgBCBPIntDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	CPTEgBCBPIntDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	CPTEgBCBPIntDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	CPTEgBCBPIntDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTEgBCBPIntDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgBCBPIntDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTEgBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTEgBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * The constructors leave this empty and the static block fills it with this dimension's
	 * position per type; for example, EgressIP maps ListLong to 6.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Enum constants are built before this block runs, so each typeIndexMap already exists. A
		// type's running count becomes the constant's index and is then raised, which leaves
		// ListLong at 12 and every other type at 0.
		for (CPTEgBCBPIntDimension dimension : CPTEgBCBPIntDimension.values()) {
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
		d.id = CubeName.CPTEgBCBPInt.getId();
		// Collection.init receives the per-type totals, here twelve ListLong positions, one per
		// dimension.
		Collection.init(d, typeLengthMap);
		return d;
	}

	
	public Long getLong(DimensionSet c) {
		// Reads the ListLong position recorded for this constant; IsIpv6, declared last, reads
		// position 11.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	
	
	
	
	
	/**
	 * Both setLong overloads write the same position that getLong reads.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	

}
