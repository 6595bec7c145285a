/*
 * Declares the grouping dimensions of the UserInfo cube, here only UserName held as a string, and
 * lays each dimension out as one slot in a shared DimensionSet. The static block numbers the slots
 * per data type in declaration order. newDimensionSet builds a set sized by those counts and
 * tagged with the cube's id, and getString and setString touch one dimension's string slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum UserInfoDimension implements DimensionInterface {
	UserName(DataType.ListString,"SNT_GENERIC"),
;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Base form: one data type, default sort order, version false and no name source.
	 */
	UserInfoDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	UserInfoDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	UserInfoDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	}

	UserInfoDimension(DataType datatype,SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	/**
	 * Does not chain to the one-argument form, so sortorder stays null here.
	 */
	UserInfoDimension(DataType datatype,String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	UserInfoDimension(DataType datatype,SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	UserInfoDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	UserInfoDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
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
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// Runs after every constant exists, so each typeIndexMap is already built. UserName, the
		// only constant, gets ListString index 0, and typeLengthMap ends at 1 for ListString and 0
		// elsewhere.
		for(UserInfoDimension dimension : UserInfoDimension.values())
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
				
	}
	
	/**
	 * Filled only by the static block; a type this dimension does not use has no entry, so
	 * getIndex returns null for it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	 public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with the id of CubeName.UserInfo before its lists are sized.
		d.id = CubeName.UserInfo.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	 /**
	  * Reads this dimension's ListString slot, so c must come from newDimensionSet of this enum.
	  */
	 public String getString(DimensionSet c) {
		 return c.lString.get(typeIndexMap.get(DataType.ListString));
	 }
	
	 public void setString(DimensionSet c, String s) {
		 c.lString.set(typeIndexMap.get(DataType.ListString), s);
	 }
	
}
