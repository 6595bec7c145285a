/*
 * Defines the four grouping dimensions of the TOP_APP_FLOWS cube, each a single long, and places
 * each in its own slot of a DimensionSet. The static block numbers the dimensions per type in
 * declaration order. newDimensionSet sizes a set from the resulting counts and stamps it with the
 * cube's id, and getLong and setLong use a dimension's index to reach its value.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_APP_FLOWSDimension implements DimensionInterface{	
	DC(DataType.ListLong), 
  	APP_CATEGORY(DataType.ListLong), 
  	/**
  	 * HIT_COUNT is the only dimension given SortOrder.DESC; the rest fall back to
  	 * SortOrder.DEFAULT through the one-argument constructor.
  	 */
  	HIT_COUNT(DataType.ListLong,SortOrder.DESC), 
  	APP(DataType.ListLong);
	  
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version = false;
	
	
	
	
	/**
	 * Chains to the one-argument constructor, so sortorder becomes DEFAULT and only version
	 * changes.
	 */
	TOP_APP_FLOWSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	TOP_APP_FLOWSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	TOP_APP_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	TOP_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_APP_FLOWSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_APP_FLOWSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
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
	 * Filled in by the static block; as an instance field initializer, it exists on each constant
	 * before that block runs.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Each dimension lists only ListLong, so in declaration order DC gets 0, APP_CATEGORY 1,
		// HIT_COUNT 2 and APP 3. That leaves the ListLong count at 4 and every other type at 0.
		for(TOP_APP_FLOWSDimension dimension: values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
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
	 * Sets id from CubeName.TOP_APP_FLOWS, then passes the per-type counts to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_APP_FLOWS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	
	
	public Long getLong(DimensionSet c) {
  		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  	}
  	
  	/**
  	 * Writes c.lLong at this dimension's index, e.g. HIT_COUNT writes position 2; the boxed
  	 * overload below uses the same slot.
  	 */
  	public void setLong(DimensionSet c, long data) {
		 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
   }
 	
 	public void setLong(DimensionSet c, Long data) {
		 c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }
  	
}
