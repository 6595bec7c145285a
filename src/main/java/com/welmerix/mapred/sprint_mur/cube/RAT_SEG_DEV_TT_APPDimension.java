/*
 * Declares one cube's four dimensions and gives each a slot in the per-type lists of a
 * DimensionSet. The static block runs after the constants are built and hands each dimension's
 * single data type the next free slot; newDimensionSet tags a new set with this cube's id and
 * passes the per-type slot totals to Collection.init. getLong and setLong then use a set's long
 * list at the dimension's own slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import static com.welmerix.mapred.common.collection.DataType.ListLong;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEV_TT_APPDimension implements DimensionInterface {

	/**
	 * Each uses the one-argument constructor, so each has SortOrder.DEFAULT, a null nameIdSource
	 * and version false. Sharing ListLong in declaration order, they take slots DC 0, DEVICE 1,
	 * TT_APP_CAT 2 and SEGMENT 3, leaving a ListLong total of 4 and 0 for every other type.
	 */
	DC(ListLong),DEVICE(ListLong),TT_APP_CAT(ListLong),SEGMENT(ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType,Integer> typeLengthMap;
	
	// Gives each dimension a slot per data type and counts the slots per type.
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		// Enum constants are built before static initializers run, and each typeIndexMap comes
		// from its field initializer, so both are ready here.
		for(RAT_SEG_DEV_TT_APPDimension dimension : RAT_SEG_DEV_TT_APPDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	RAT_SEG_DEV_TT_APPDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	RAT_SEG_DEV_TT_APPDimension(DataType datatype,SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Other constructors call this one or repeat its setup, so each dimension has exactly one data
	 * type.
	 */
	RAT_SEG_DEV_TT_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SEG_DEV_TT_APPDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SEG_DEV_TT_APPDimension(DataType datatype,String nameIdSource,Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SEG_DEV_TT_APPDimension(DataType datatype,SortOrder sortorder,Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}	
	
	RAT_SEG_DEV_TT_APPDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SEG_DEV_TT_APPDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}		
	
	/**
	 * Returns the stored list itself, not a copy.
	 */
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

	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_DEV_TT_APP.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		// With the declared constants, DEVICE reads position 1 of the long list.
		return c.lLong.get(typeIndexMap.get(ListLong));
	}
	
	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(ListLong), data);
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(ListLong), data);
	}


}
