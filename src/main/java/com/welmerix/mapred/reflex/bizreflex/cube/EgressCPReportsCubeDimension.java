/*
 * Lists the twelve dimensions of the EgressCPReportsCube cube, each holding one ListLong value
 * with the default sort order, and maps each one to a slot in a DimensionSet's long list. The
 * static block numbers the constants by declaration order within each DataType and totals the
 * slots per type. newDimensionSet tags a fresh set with the cube id and sizes it from those totals
 * through Collection.init. After that, getLong and setLong access the slot stored on the constant,
 * and moving or inserting a constant renumbers every constant after it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressCPReportsCubeDimension implements
		DimensionInterface {

	EgressNeighborEntityId (DataType.ListLong),
	EgressEntityType (DataType.ListLong),
	IngressEntityType (DataType.ListLong),
	IngressNeighborEntityId (DataType.ListLong),
	EgressRuleId (DataType.ListLong),
	EgressRouter (DataType.ListLong),
	EgressIntf (DataType.ListLong),
	IngressIP (DataType.ListLong),
	EgressIP (DataType.ListLong),
	FlowDirection (DataType.ListLong),
	Gran (DataType.ListLong),
	/**
	 * Declared last, so its ListLong slot is 11 and typeLengthMap reaches 12 for ListLong.
	 */
	IsIpv6 (DataType.ListLong);

	/**
	 * Only the single-type constructor is used above, so sortorder is DEFAULT, nameIdSource is
	 * null and version is false for every constant.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	private EgressCPReportsCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	private EgressCPReportsCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private EgressCPReportsCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private EgressCPReportsCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private EgressCPReportsCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private EgressCPReportsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private EgressCPReportsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private EgressCPReportsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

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
	 * Filled per constant by the static block; this initializer runs during construction, before
	 * that block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Example: EgressNeighborEntityId reads count 0, stores index 0 and leaves the count at 1.
		// Gran, the eleventh constant, gets index 10.
		for (EgressCPReportsCubeDimension dimension : EgressCPReportsCubeDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, (i - 1));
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
	 * Sets passed to getLong and setLong should come from here, since those methods index into the
	 * set's lLong list up to index 11.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressCPReportsCube.getId();
		Collection.init(d, EgressCPReportsCubeDimension.typeLengthMap);
		return d;
	}

	/**
	 * getIndex(DataType.ListLong) returns the same index; any other type returns null for these
	 * constants.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
