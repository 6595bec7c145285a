/*
 * Defines the four grouping dimensions of the TOP_APP_BYTES cube, each holding one long value, and
 * maps them onto slots of a DimensionSet. The static block numbers the dimensions per data type in
 * declaration order. newDimensionSet builds a set sized by those counts and tagged with the cube's
 * id, and getLong and setLong reach a dimension's value through its index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_APP_BYTESDimension implements DimensionInterface{	
	DC(DataType.ListLong), 
  	APP_CATEGORY(DataType.ListLong), 
  	/**
  	 * BYTES_COUNT alone carries SortOrder.DESC; the others use the one-argument constructor and
  	 * get SortOrder.DEFAULT.
  	 */
  	BYTES_COUNT(DataType.ListLong,SortOrder.DESC), 
  	APP(DataType.ListLong);
	  
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor taking a Boolean is used, and none of the four constants
	 * uses one.
	 */
	boolean version = false;
	
	
	
	
	TOP_APP_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	TOP_APP_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_APP_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_APP_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_APP_BYTESDimension(DataType datatype) {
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
	 * Filled by the static block; as an instance field initializer it is created while each
	 * constant is constructed, before that block reads it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// values() iterates in declaration order, and every dimension holds only ListLong. So the
		// slots come out DC 0, APP_CATEGORY 1, BYTES_COUNT 2 and APP 3, and typeLengthMap ends
		// with ListLong at 4 and every other type at 0.
		for(TOP_APP_BYTESDimension dimension: values()) {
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
	 * Sets id from CubeName.TOP_APP_BYTES, then passes the per-type counts to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_APP_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	
	
	/**
	 * Reads c.lLong at this dimension's ListLong index, e.g. BYTES_COUNT reads position 2.
	 */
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
