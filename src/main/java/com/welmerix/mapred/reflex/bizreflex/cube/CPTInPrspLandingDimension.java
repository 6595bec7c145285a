/*
 * Describes the six dimensions of the CPTInPrspLanding cube, each one ListLong column, and assigns
 * each a position in a DimensionSet's ListLong list. Class initialization numbers the constants in
 * declaration order, keeping each index in the constant's typeIndexMap and the per-type totals in
 * typeLengthMap. newDimensionSet stamps a new set with the cube id and hands those totals to
 * Collection.init. getLong and setLong then address the constant's position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInPrspLandingDimension implements DimensionInterface {

	/**
	 * Declared with only a data type, so each gets SortOrder.DEFAULT, no nameIdSource and version
	 * false.
	 */
	IngressProspectEntityId(DataType.ListLong),
	IngressNeighborEntityId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Per-type counts of dimension columns, zeroed for every type before counting.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	private CPTInPrspLandingDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private CPTInPrspLandingDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxes version into the primitive field, so passing null throws NullPointerException.
	 */
	private CPTInPrspLandingDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private CPTInPrspLandingDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private CPTInPrspLandingDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private CPTInPrspLandingDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private CPTInPrspLandingDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private CPTInPrspLandingDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}

	/**
	 * Field initializers run in each constructor, so this map is non-null by the time the static
	 * block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// IngressProspectEntityId takes ListLong index 0, IngressNeighborEntityId 1, IngressIP 2,
		// and so on up to IsIpv6 at 5, giving a total of 6; inserting a constant shifts all later
		// indices.
		for (CPTInPrspLandingDimension dimension : CPTInPrspLandingDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,  i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	/**
	 * Null for any type other than ListLong, since no constant declares one.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id comes from CubeName and is set before the lists are initialized.
		d.id = CubeName.CPTInPrspLanding.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c)
	{
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	/**
	 * List.set only replaces, so the list must already hold an element at this index.
	 */
	public void setLong(DimensionSet c, long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
