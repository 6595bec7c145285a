/*
 * Defines three dimensions of another cube, each holding a single ListLong value, and assigns each
 * one a slot in a DimensionSet laid out by data type. A static block numbers the slots per type in
 * declaration order and totals them. newDimensionSet builds a set sized from those totals and
 * tagged with this cube's id. The getters and setters then address a constant's own slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCELLDimension implements DimensionInterface{
	
	/**
	 * In declaration order DC, IMSI and IP take ListLong slots 0, 1 and 2, so sets need three
	 * ListLong entries and none of any other type.
	 */
	DC(DataType.ListLong), 
	IMSI(DataType.ListLong), 
	IP(DataType.ListLong)
;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	SUBCELLDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SUBCELLDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SUBCELLDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	SUBCELLDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SUBCELLDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SUBCELLDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SUBCELLDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SUBCELLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Maps each type to this constant's slot; the static block fills it after all constants exist,
	 * since the static counters are still null during construction.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for(SUBCELLDimension dimension : SUBCELLDimension.values()) {

			for(DataType d : dimension.getDataTypes()) {

				// The count before incrementing becomes the slot, so indexes start at zero and
				// grow by one per dimension of that type.
				int i = typeLengthMap.get(d);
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
		// Tags the set with this cube's id before its lists are sized.
		d.id = CubeName.SUBCELL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	  /**
	   * Every constant has a ListLong slot, so this lookup always finds an index.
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
