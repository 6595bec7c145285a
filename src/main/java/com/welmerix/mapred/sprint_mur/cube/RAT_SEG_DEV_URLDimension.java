/*
 * Declares one cube's four dimensions, each holding a single long, and places each at a slot in a
 * DimensionSet's per-type lists. After the constants are built, the static block hands each
 * dimension's data type the next free slot, and newDimensionSet tags a new set with this cube's id
 * and passes the slot totals to Collection.init. getLong and setLong read or write the set's long
 * list at that slot.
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

public enum RAT_SEG_DEV_URLDimension implements DimensionInterface {

	/**
	 * All four take the one-argument constructor, so each has SortOrder.DEFAULT, a null
	 * nameIdSource and version false. In declaration order they get ListLong slots DC 0, DEVICE 1,
	 * URL_CATEGORY 2 and SEGMENT 3, for a ListLong total of 4 and 0 for other types.
	 */
	DC(ListLong),DEVICE(ListLong),URL_CATEGORY(ListLong),SEGMENT(ListLong);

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
		// An enum's constants are built before its static initializers run, and each typeIndexMap
		// is set by its field initializer, so both exist here.
		for(RAT_SEG_DEV_URLDimension dimension : RAT_SEG_DEV_URLDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype,SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Every other constructor calls this one or repeats its list setup, so each dimension has
	 * exactly one data type.
	 */
	RAT_SEG_DEV_URLDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype,String nameIdSource,Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype,SortOrder sortorder,Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}	
	
	RAT_SEG_DEV_URLDimension(DataType datatype,SortOrder sortorder,String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}		
	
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

	/**
	 * This dimension's slot per type, filled in the static block.
	 */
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
		d.id = CubeName.RAT_SEG_DEV_URL.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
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
