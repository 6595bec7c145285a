/*
 * Declares the dimensions of the UserEntityInfo cube as two string-valued constants, and maps each
 * onto a slot in a shared DimensionSet. The static block numbers slots per data type in
 * declaration order. This gives UserName index 0 and EntityName index 1, with a ListString count
 * of 2. newDimensionSet builds a set from those counts tagged with the cube id, and getString and
 * setString go through the constant's own ListString index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum UserEntityInfoDimension implements DimensionInterface{

	/**
	 * Both constants pass a nameIdSource through the two-argument constructor. That constructor
	 * chains to the one-argument one, so each also gets SortOrder.DEFAULT, and version stays
	 * false.
	 */
	UserName(DataType.ListString,"SNT_GENERIC"),
	EntityName(DataType.ListString,"SNT_GENERIC");
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Slot totals per data type for all dimensions here. After the static block only ListString is
	 * non-zero, at 2.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		
		// initialize typeLengthMap
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		// iterate over each dimension
		for (UserEntityInfoDimension dimension: UserEntityInfoDimension.values())
		
			// iterate over each datatype of a dimension 
			for (DataType d: dimension.getDataTypes()) {
			
				// update the indices
				int i = typeLengthMap.get(d); 
				typeLengthMap.put(d, i+1);
				// Writes into the per-constant map, which was created during the constant's
				// construction before this block runs.
				dimension.typeIndexMap.put(d, i);
			}
		
	}
	
	UserEntityInfoDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	/**
	 * Runs the one-argument constructor first, so the single-type list and default sort order are
	 * set before the source is stored.
	 */
	UserEntityInfoDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	UserEntityInfoDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	UserEntityInfoDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	UserEntityInfoDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version; 
	}
	
	UserEntityInfoDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version; 
	}
	
	UserEntityInfoDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	UserEntityInfoDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	public boolean isVersion(){
		return version;
	}
	
	/**
	 * Maps each of this dimension's data types to its slot; a type not in datatypes has no entry.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	
	/**
	 * Each call yields a new set carrying the cube's id and two ListString slots.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.UserEntityInfo.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public String getString(DimensionSet c) {
		// Reads lString at this dimension's ListString slot, 0 for UserName and 1 for EntityName.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	@Override
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
