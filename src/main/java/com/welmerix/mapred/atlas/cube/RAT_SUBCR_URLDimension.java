/*
 * Defines the dimensions of one cube as enum constants, each declaring the data types it stores,
 * and gives every dimension a slot in a layout split by type. The static block walks the constants
 * in declaration order. It gives each one the next free index in the list for its type and counts
 * how many slots each type needs. newDimensionSet sizes a fresh DimensionSet from those counts,
 * and the per-constant getters and setters read or write only that constant's slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_URLDimension implements DimensionInterface{
	
	DC(DataType.ListLong), 
	/**
	 * SUBCR is the only constant built with a name-id source string and the only one of type
	 * ListString, so it is the sole dimension with a ListString slot.
	 */
	SUBCR(DataType.ListString, "SNT_GENERIC"), 
	URL_CATEGORY(DataType.ListLong), 
	SP(DataType.ListLong), 
	APP_TYPE(DataType.ListLong)
;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	RAT_SUBCR_URLDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so passing null here would throw a
	 * NullPointerException.
	 */
	RAT_SUBCR_URLDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	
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

	/**
	 * Only the static block fills this map, never a constructor, because the static counters in
	 * typeLengthMap are still null while the constants are being built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Worked trace: DC gets ListLong slot 0, SUBCR gets ListString slot 0, URL_CATEGORY gets
		// ListLong 1, SP gets 2 and APP_TYPE gets 3, leaving counts of 4 for ListLong, 1 for
		// ListString and 0 for every other type.
		for(RAT_SUBCR_URLDimension dimension : RAT_SUBCR_URLDimension.values()) {

			for(DataType d : dimension.getDataTypes()) {

				int i = typeLengthMap.get(d);
				// The incremented count is stored while i - 1, the count before this dimension,
				// becomes its slot, so slots run from zero with no gaps.
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, i - 1);				
			}
		}	
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet() {

		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SUBCR_URL.getId();
		Collection.init(d, typeLengthMap);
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
  /**
   * Only SUBCR has a ListString entry; for any other constant the index lookup yields null.
   */
  public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
  }
  public void setString(DimensionSet c, String data) {
	    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }
  
  
}
