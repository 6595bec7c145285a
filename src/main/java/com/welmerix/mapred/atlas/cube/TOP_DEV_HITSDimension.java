/*
 * Lays out the three key columns of the TOP_DEV_HITS cube as slots in a DimensionSet. Each
 * constant carries one DataType, always ListLong here, and a sort order. The static block visits
 * the constants in declaration order, assigning each the next index for its type and keeping
 * per-type totals in typeLengthMap. newDimensionSet builds a set sized by those totals, and the
 * long accessors then reach each constant's slot by the index it was given.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_DEV_HITSDimension
	implements DimensionInterface{

	DC(DataType.ListLong), 
	/**
	 * The hit count is the one column ordered DESC; DC and DEVICE use SortOrder.DEFAULT.
	 */
	HITS_COUNT(DataType.ListLong,SortOrder.DESC),
	DEVICE(DataType.ListLong);

	ArrayList<DataType> datatypes ;
	SortOrder sortorder ;
	
	String nameIdSource;
	boolean version;

	
	TOP_DEV_HITSDimension (DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1) ;
		datatypes.add(datatype) ;
		this.sortorder = SortOrder.DEFAULT ;
	}
	
	
	TOP_DEV_HITSDimension (DataType datatype, String nameIdSource) {
		this(datatype); 
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Unboxing the Boolean means a null argument throws NullPointerException.
	 */
	TOP_DEV_HITSDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	TOP_DEV_HITSDimension (DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1) ;
		datatypes.add(datatype) ;
		this.sortorder = sortorder ;
	}
	
	TOP_DEV_HITSDimension (DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1) ;
		datatypes.add(datatype) ;
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	TOP_DEV_HITSDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1) ;
		datatypes.add(datatype) ;
		this.sortorder = sortorder ;
		this.version = version;
	}
	
	TOP_DEV_HITSDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this (datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_DEV_HITSDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this (datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return sortorder ;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Holds this constant's slot per type; only the static block populates it, after every
	 * constant has been constructed.
	 */
	EnumMap<DataType,Integer> typeIndexMap =  new EnumMap<DataType,Integer>(DataType.class);

	static EnumMap<DataType,Integer> typeLengthMap  ; 
	
	static {
		
		typeLengthMap = new EnumMap<DataType,Integer> (DataType.class) ;

		for(DataType d : DataType.values()) 
			typeLengthMap.put(d, 0) ;
		// Example: in declaration order DC takes ListLong index 0, HITS_COUNT 1 and DEVICE 2,
		// leaving typeLengthMap with ListLong = 3 and all other types at 0.
		for(TOP_DEV_HITSDimension dimension : TOP_DEV_HITSDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1) ;
				dimension.typeIndexMap.put(d,i) ;
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);
	}
	
	/**
	 * Stamps the set with the TOP_DEV_HITS cube id, then sizes its lists from typeLengthMap so
	 * three long slots exist.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet() ;
		d.id = CubeName.TOP_DEV_HITS.getId();
		Collection.init(d, typeLengthMap) ;
		return d ;
	}
	
	/**
	 * All three constants have a ListLong index, so this reads that constant's own slot, 0 to 2.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong)) ;
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
