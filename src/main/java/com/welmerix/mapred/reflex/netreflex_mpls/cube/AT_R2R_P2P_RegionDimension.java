/*
 * Assigns the seven dimensions of the AT_R2R_P2P_Region cube to indexes in a DimensionSet's lLong
 * store. Each constant carries one ListLong type. The static block runs only after all constants
 * exist; it counts indexes per DataType and gives each constant its own index. newDimensionSet
 * builds a set sized from those counts and tagged with the cube id, and getLong and setLong then
 * use a constant's index on such a set.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_R2R_P2P_RegionDimension implements DimensionInterface {

	/**
	 * Declaration order fixes the indexes: IngressRegion 0, IngressPop 1, through IsIpv6 at 6, so
	 * reordering or inserting a constant shifts every later index.
	 */
	IngressRegion(DataType.ListLong), IngressPop(DataType.ListLong), IngressRouter(
			DataType.ListLong), EgressRouter(DataType.ListLong), EgressPop(
			DataType.ListLong), EgressRegion(DataType.ListLong), IsIpv6(
			DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant uses this constructor, so each has sort order DEFAULT, nameIdSource null and
	 * version false.
	 */
	private AT_R2R_P2P_RegionDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private AT_R2R_P2P_RegionDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private AT_R2R_P2P_RegionDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private AT_R2R_P2P_RegionDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private AT_R2R_P2P_RegionDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private AT_R2R_P2P_RegionDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private AT_R2R_P2P_RegionDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private AT_R2R_P2P_RegionDimension(DataType datatype, SortOrder sortorder,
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
	 * Indexes needed per DataType: 7 for ListLong and 0 for all others.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		for (AT_R2R_P2P_RegionDimension dimension : AT_R2R_P2P_RegionDimension
				.values())
			for (DataType d : dimension.getDataTypes()) {
				// i counts the earlier constants of this type, so it becomes this constant's index
				// before the count rises by one.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
	}

	/**
	 * This field is filled in while each constant is constructed, even though it is declared
	 * later, so it exists when the static block writes to it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_R2R_P2P_Region.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	// ListLong

	public Long getLong(DimensionSet c) {
		// Reads the value at this constant's ListLong index, e.g. position 2 for IngressRouter.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
