package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/*
 * Cube Dimension class maps to the dimension in the cube and also the datatype of those dimensions 
 * Client machine post processing should be done against the order of appearance of the enum in DataType
 * This is to make sure that the order of the DataType is not disturbed in the collection classes
 */
public enum RR_TOPSUB_CAMPSDimension implements DimensionInterface {
	/**
	 * RR_IMSI_ID takes lString[0] and RR_CAMPAIGN takes lLong[0]. Each type therefore has a list
	 * length of 1.
	 */
	RR_IMSI_ID(DataType.ListString, "SNT_GENERIC"),
	/**
	 * No name id source is given, so getNameIdSource returns null for this dimension.
	 */
	RR_CAMPAIGN(DataType.ListLong)

	;
	
	// Instance variables
	/*
	 * List of DataType
	 */
	ArrayList<DataType> datatypes;
	
	/*
	 * SortOrder for the Dimensions
	 */
	SortOrder sortorder;
	
	/*
	 * Indicates NameId Source for the name id
	 */
	String nameIdSource;
	
	/*	
	 * Indicates whether the dimension need to be looked up in the version
	 */
	boolean version;	
	
	/*
	 * Maps to map enumerations to specific lists in collections
	 */
	// Data type length map for Collection class
	static EnumMap<DataType, Integer> typeLengthMap;
	
	// Constructor
	RR_TOPSUB_CAMPSDimension(DataType datatype) {
		// One DataType per dimension. The static block still loops over the list, so a dimension
		// with several types would take one slot per type.
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	RR_TOPSUB_CAMPSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RR_TOPSUB_CAMPSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RR_TOPSUB_CAMPSDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * Unlike the other constructors, this one does not assign sortorder, so it keeps the field
	 * default.
	 */
	RR_TOPSUB_CAMPSDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RR_TOPSUB_CAMPSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RR_TOPSUB_CAMPSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RR_TOPSUB_CAMPSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/*
	 *  Interface Functions	
	 */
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
	
	/*
	 * Maps to map enumerations to specific lists in collections
	 */
	//datatype index map for cube in collection class
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Every DataType starts at zero so the get/unbox below never hits a missing key, and
		// unused types still get a length of 0.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// This runs after all constants exist, and their typeIndexMap fields are already created.
		// Each counter value is the dimension's index, and after the increment it is the list
		// length.
		for(RR_TOPSUB_CAMPSDimension dimension: RR_TOPSUB_CAMPSDimension.values()){
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);	
			}
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/*
	 * Method with which dimension Collection objects are generated
	 */
	public static DimensionSet newDimensionSet() {
		// The id ties this set to its cube. The list sizes come from typeLengthMap, so every index
		// in typeIndexMap is in range.
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_TOPSUB_CAMPS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	/*
	 * Getters
	 */
	public Long getLong(DimensionSet c) {
		// Only valid for RR_CAMPAIGN. For RR_IMSI_ID the ListLong lookup is null, and unboxing it
		// throws NullPointerException.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	
	
	public String getString(DimensionSet c) {
		// Only valid for RR_IMSI_ID. For RR_CAMPAIGN the ListString lookup is null and throws the
		// same way.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	
	/*
	 * Setters
	 */
	public void setLong(DimensionSet c, long data) {
		// The primitive overload autoboxes. Both setLong variants write the same slot.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

	
}
