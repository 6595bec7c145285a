/*
 * Defines the four dimensions of the RAT_SEG_DEV_URL cube, each holding one long, and fixes where
 * each value sits in a DimensionSet. The static block runs at class load, walks the constants in
 * declaration order and gives each data type a running counter. DC, DEVICE, URL_CATEGORY and
 * SEGMENT thus take ListLong slots 0 to 3, and typeLengthMap ends with ListLong 4 and every other
 * type 0. newDimensionSet builds a set from those totals, and getLong and setLong reach each
 * constant's slot through its typeIndexMap.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEV_URLDimension implements DimensionInterface{

	/**
	 * Each constant is built by the one-argument constructor, giving SortOrder.DEFAULT, a null
	 * nameIdSource and version false. Reordering constants changes their slot indices.
	 */
	DC(DataType.ListLong),
	DEVICE(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SEGMENT(DataType.ListLong)
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Holds per-type slot counts for a whole DimensionSet. The static block can fill it from all
	 * constants because enum constants are constructed before this static initializer runs.
	 */
	static EnumMap<DataType ,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static
	{
	 for(DataType d : DataType.values())
	  {
	   	typeLengthMap.put(d, 0);
	  }
		
	 	for(RAT_SEG_DEV_URLDimension dimension : RAT_SEG_DEV_URLDimension.values())
	  	{
	    		for (DataType d : dimension.getDataTypes()) {
	   			// The old count becomes this dimension's index while the map keeps the incremented
	   			// total. For example, URL_CATEGORY reads 2, stores 3 and takes index 2.
	   			int i = typeLengthMap.get(d);
	   			typeLengthMap.put(d,  ++i);
	   			dimension.typeIndexMap.put(d, --i);
	    		}
	  	}
	}
	RAT_SEG_DEV_URLDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Unboxing the Boolean makes a null version throw NullPointerException.
	 */
	RAT_SEG_DEV_URLDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype, SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SEG_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	@Override
	public ArrayList<DataType> getDataTypes() 
	{
		return datatypes;
	}
	
	@Override
	public SortOrder getSortOrder() 
	{
		return sortorder;
	}
	
	@Override
	public String getNameIdSource() 
	{
		return nameIdSource;
	}

	public boolean isVersion() 
	{
		return version;
	}
	
	/**
	 * Only the static block fills this map. getDataTypeIndexMap hands out this same map, so a
	 * caller changing it moves where getLong and setLong read and write.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// The id ties the set to this cube before typeLengthMap goes to Collection.init. The
		// accessors below assume each counted slot exists.
		d.id = CubeName.RAT_SEG_DEV_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// All four constants carry only ListLong, so this lookup always finds an index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}	
}
