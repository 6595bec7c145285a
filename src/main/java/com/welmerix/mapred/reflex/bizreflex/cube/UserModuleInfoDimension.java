/*
 * Declares the grouping dimensions of the user-module cube, UserName and ModuleName, both held as
 * strings, and lays each out as one slot in a shared DimensionSet. The static block numbers the
 * slots per data type in declaration order. newDimensionSet builds a set sized by those counts and
 * tagged with the cube's id, and getString and setString reach one dimension's string slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum UserModuleInfoDimension implements DimensionInterface {
	UserName(DataType.ListString,"SNT_GENERIC"),
	ModuleName(DataType.ListString,"SNT_GENERIC"),
;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Base form: one data type, default sort order, version false and no name source.
	 */
	UserModuleInfoDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	UserModuleInfoDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	/**
	 * The Boolean is unboxed into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	UserModuleInfoDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	}

	UserModuleInfoDimension(DataType datatype,SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	/**
	 * Does not chain to the one-argument form, so sortorder is left null.
	 */
	UserModuleInfoDimension(DataType datatype,String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	UserModuleInfoDimension(DataType datatype,SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	UserModuleInfoDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	UserModuleInfoDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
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

		// Runs once both constants exist, so their typeIndexMaps are ready. UserName gets
		// ListString index 0 and ModuleName index 1, and typeLengthMap ends at 2 for ListString
		// and 0 elsewhere; reordering the constants swaps those slots.
		for(UserModuleInfoDimension dimension : UserModuleInfoDimension.values())
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
				
	}
	
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	 public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with the id of CubeName.UserModuleInfo before its lists are sized.
		d.id = CubeName.UserModuleInfo.getId();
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
