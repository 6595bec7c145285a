/*
 * Describes the dimensions of the XYZ cube, one enum constant per dimension, each carrying its
 * data types, a sort order, an optional name-id source and a version flag. When the class
 * initializes, a static block gives every dimension a slot inside each per-type list and counts
 * how many slots each type needs. newDimensionSet builds a DimensionSet from those counts, and
 * getLong and setLong then reach the calling dimension's own slot. All four constants store one
 * ListLong value, so DC, REGION, CATEGORY and SP take long slots 0, 1, 2 and 3 and the long count
 * is 4.
 */
package com.welmerix.mapred.example.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum XYZDimension implements DimensionInterface {
	/**
	 * Built by the single-argument constructor, so every constant here has sort order DEFAULT, no
	 * name-id source and version false.
	 */
	DC(DataType.ListLong),
	REGION(DataType.ListLong),
	CATEGORY(DataType.ListLong),
	SP(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder; 
	String nameIdSource;
	boolean version;
	
	/**
	 * Sets sortorder to DEFAULT; forms chaining here keep it, while the (DataType, String,
	 * Boolean) form does not chain and leaves sortorder null.
	 */
	XYZDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	XYZDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource; 
	}
	/**
	 * The Boolean argument is unboxed into the boolean field, so passing null throws
	 * NullPointerException; the same holds for every Boolean form.
	 */
	XYZDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}


	XYZDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
	}


	XYZDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource; 
		this.version = version; 
	}
	
	XYZDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version; 
	}
	
	XYZDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource; 
	}

	XYZDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled only by the static block below, never by a constructor; maps each of this dimension's
	 * types to its slot in that type's list.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Static fields initialize after every constant exists, so this loop can number slots in
		// declaration order; reordering the constants changes which long slot each one owns.
		for (XYZDimension dimension : XYZDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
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
	 * Tags the set with the XYZ cube id and hands the per-type slot counts to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.XYZ.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// The ListLong slot from typeIndexMap picks the element of c.lLong, for example index 2
		// for CATEGORY.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));		
	}
	
	/**
	 * The long overload serves primitives; the Long overload below is chosen for boxed values,
	 * including null.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);		
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);		
	}

}
