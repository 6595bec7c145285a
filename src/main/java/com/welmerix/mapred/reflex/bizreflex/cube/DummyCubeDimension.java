/*
 * Describes the columns of a one-column cube as enum constants. Each constant carries its value
 * types, sort order, name-id source and version flag. After all constants are built, a static pass
 * counts how many slots each DataType needs across the enum and gives every constant its position
 * within that type's list. newDimensionSet sizes a DimensionSet from those counts, and getLong and
 * setLong then reach a constant's slot through that position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum DummyCubeDimension implements DimensionInterface {
	/**
	 * Its only type is ListLong, so the static pass gives it index 0 in the ListLong list and sets
	 * that type's count to 1; every other type keeps a count of 0.
	 */
	DummyDimension(DataType.ListLong);
	//~------- data ----
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version; 
	static EnumMap<DataType,Integer> typeLengthMap;
	//~------- private constructors ----
	DummyCubeDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	DummyCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	DummyCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	DummyCubeDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Unlike the one-argument constructor, this does not assign sortorder, so it stays null; a
	 * null version argument throws when unboxed into the boolean field.
	 */
	DummyCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	DummyCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	DummyCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	DummyCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	//~------- interface implementation ---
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
	//~------- data
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer> (DataType.class);

	//~------- static initializer
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values()) { 
			typeLengthMap.put(d, 0);
		}

		// Runs after every constant's constructor, so values() is complete; typeLengthMap is still
		// null while constructors run and must not be used there. The count read before
		// incrementing becomes the constant's index, so indices follow declaration order.
		for(DummyCubeDimension dimension: DummyCubeDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.typeIndexMap.put(d,i);	
			}
		}
	}	
	//~------- public utils
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with this cube's id and hands Collection.init the per-type slot counts that the
	 * accessor indices are computed against.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.DummyCube.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

		public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
