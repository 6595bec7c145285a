/*
 * Describes the nine dimensions of the CPTInPrspBCBPInt_tmp cube, each a single ListLong column,
 * and maps each one to a position in the ListLong list of a DimensionSet. The static block numbers
 * the constants per data type in declaration order, storing each constant's index in its own
 * typeIndexMap and the totals in typeLengthMap. newDimensionSet tags a new set with the cube's id
 * and passes those totals to Collection.init. getLong and setLong then read or write the
 * constant's position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInPrspBCBPInt_tmpDimension implements DimensionInterface {

	/**
	 * Every constant uses the one-argument constructor, so sortorder is DEFAULT, nameIdSource is
	 * null and version is false.
	 */
	IngressProspectEntityId(DataType.ListLong),
	EgressProspectEntityId(DataType.ListLong),
	IsCPData(DataType.ListLong),
	EgressEntityType(DataType.ListLong),
	EgressNeighborEntityId(DataType.ListLong),
	IngressProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Primitive, so the Boolean constructor arguments are unboxed and a null one throws
	 * NullPointerException.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	private CPTInPrspBCBPInt_tmpDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private CPTInPrspBCBPInt_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private CPTInPrspBCBPInt_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private CPTInPrspBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private CPTInPrspBCBPInt_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private CPTInPrspBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private CPTInPrspBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private CPTInPrspBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Instance initializers run inside each constructor, so this map already exists when the
	 * static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Since all nine declare only ListLong, IngressProspectEntityId gets index 0,
		// EgressProspectEntityId 1, and so on up to IsIpv6 at 8, and the ListLong total ends at 9;
		// reordering constants changes these indices.
		for (CPTInPrspBCBPInt_tmpDimension dimension : CPTInPrspBCBPInt_tmpDimension.values()) {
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
	 * Returns null for any type other than ListLong, because no constant declares another.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id is set before the lists are initialized, so the set carries the cube's id from
		// CubeName.
		d.id = CubeName.CPTInPrspBCBPInt_tmp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c)
	{
		// Each constant here has a ListLong entry, so this lookup is never null for them.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data)
	{
		// List.set replaces, so the list must already hold an element at this index.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
