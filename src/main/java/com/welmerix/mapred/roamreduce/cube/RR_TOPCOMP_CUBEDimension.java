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
public enum RR_TOPCOMP_CUBEDimension implements DimensionInterface {
	/**
	 * Each constant gets the next free slot for its DataType in declaration order, so RR_CO_NME
	 * reads lString[0] and RR_LIAB_CD reads lString[1]. Reordering or inserting constants shifts
	 * these slots.
	 */
	RR_CO_NME(DataType.ListString, "SNT_GENERIC"),
	RR_LIAB_CD(DataType.ListString, "SNT_GENERIC")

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
	RR_TOPCOMP_CUBEDimension(DataType datatype) {
		// One DataType per dimension. The static block still loops over the list, so a dimension
		// with several types would take one slot per type.
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	/**
	 * The name id source is kept as given and only returned by getNameIdSource; this class does
	 * not check it.
	 */
	RR_TOPCOMP_CUBEDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RR_TOPCOMP_CUBEDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RR_TOPCOMP_CUBEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * Unlike the other constructors, this one does not assign sortorder, so it keeps the field
	 * default.
	 */
	RR_TOPCOMP_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RR_TOPCOMP_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RR_TOPCOMP_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RR_TOPCOMP_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
		// Every DataType starts at zero so the get/unbox in the loop below never meets a missing
		// key, and unused types still get a length of 0.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// This runs after all constants are built, and each one's typeIndexMap has already been
		// created by its field initializer. The counter for a type is both this dimension's index
		// and, once incremented, the list length. Here ListString ends at 2 and every other type
		// at 0.
		for(RR_TOPCOMP_CUBEDimension dimension: RR_TOPCOMP_CUBEDimension.values()){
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
		// The id ties this set to its cube. The lists are sized from typeLengthMap, so every index
		// in typeIndexMap is within range.
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_TOPCOMP_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	/*
	 * Getters
	 */
	public String getString(DimensionSet c) {
		// Only valid for dimensions that have a ListString slot. Otherwise the index lookup yields
		// null, and unboxing it to an int throws NullPointerException.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	
	/*
	 * Setters
	 */
	public void setString(DimensionSet c, String data) {
		// Overwrites the slot in place. The DimensionSet must come from newDimensionSet so that
		// lString already has the slot.
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

	
}
