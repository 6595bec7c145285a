package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/*
 * Users should be able to have a dimension which is unique to the cube
* Users should be able to have a dimension set which is unique to the cube as a subset of individual dimension set
* Users should be able to get and set data for the dimension from type specific C''s dimension Set.
* Users should be able to have get functionalities on the dimensiontype
*/
public enum AggregatedDummyTableDimension implements DimensionInterface {
	
	
	/**
	 * The single constant takes index 0 in the ListLong list, so typeLengthMap ends with
	 * ListLong=1 and every other type 0.
	 */
	DummyEntity(DataType.ListLong)
	; 
	
	/**
	 * This always holds one type, so each dimension owns exactly one slot in that type's list.
	 */
	ArrayList<DataType> datatypes;	
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap;

	AggregatedDummyTableDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	AggregatedDummyTableDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
		
	}

	AggregatedDummyTableDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AggregatedDummyTableDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * sortorder is not set here, so it stays null instead of DEFAULT.
	 */
	AggregatedDummyTableDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	AggregatedDummyTableDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AggregatedDummyTableDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	AggregatedDummyTableDimension(DataType datatype, SortOrder sortorder,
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
	 * This instance field is created before the static block runs, and the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	
	/* Generating the type indexes per dimension and length of each type */
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Indexes are handed out per type in declaration order. Adding a constant before
		// DummyEntity would move its slot.
		for (AggregatedDummyTableDimension dimension : values()) {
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
	
	/**
	 * A set made here has exactly the slots the static block counted, tagged with this cube's id.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AggregatedDummyTable.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong (DimensionSet c) {
		// This only works on a set sized by newDimensionSet; otherwise the index can fall outside
		// the list.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong (DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong (DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}


}
