/*
 * Lists the dimensions of the searchEgressEntityCube as enum constants, each holding a one-element
 * data type list and a sort order. The static block gives every dimension a slot per data type in
 * declaration order and records how many slots each type needs. newDimensionSet builds a
 * DimensionSet tagged with this cube's id and sized from those counts. The getLong and setLong
 * methods then read and write each dimension's ListLong slot in that set.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public  enum searchEgressEntityCubeDimension implements DimensionInterface 
{

			EgressNeighborEntityId (DataType.ListLong),
			EgressAS(DataType.ListLong),
			EgressIP(DataType.ListLong),
			EgressRTR(DataType.ListLong),
			OutgoingIF(DataType.ListLong),
			FlowDirection(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	

	/**
	 * Every constant uses this constructor, so the sort order is SortOrder.DEFAULT and
	 * nameIdSource and version keep the field defaults null and false.
	 */
	private searchEgressEntityCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private searchEgressEntityCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private searchEgressEntityCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private searchEgressEntityCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private searchEgressEntityCubeDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private searchEgressEntityCubeDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private searchEgressEntityCubeDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private searchEgressEntityCubeDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}

	/**
	 * This instance field is initialized before each constructor body runs, so it already exists
	 * when the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);
	// Assigns each dimension a slot per data type it uses.
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// All six constants list only ListLong, so they take ListLong slots 0 to 5 in declaration
		// order, with EgressNeighborEntityId at 0 and FlowDirection at 5, and ListLong's length
		// ends at 6.
		for (searchEgressEntityCubeDimension dimension : values()) {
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
		// Stamps the cube id before the lists are sized from typeLengthMap.
		d.id = CubeName.searchEgressEntityCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	
	@Override
	public Long getLong(DimensionSet c) {
			return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long data) {
		
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Boxed overload that writes the same ListLong slot as the primitive setLong.
	 */
	public void setLong(DimensionSet c, Long data) {
		
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	
}
