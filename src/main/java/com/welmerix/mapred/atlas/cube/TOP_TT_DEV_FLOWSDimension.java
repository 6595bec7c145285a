/*
 * Describes the three columns of a cube's dimension set and their positions inside a DimensionSet.
 * Each constant carries one data type and a sort order. Once the constants exist, a static block
 * numbers them per type in declaration order, recording each slot in the constant's typeIndexMap
 * and the per-type totals in typeLengthMap. newDimensionSet tags a new set with the
 * TOP_TT_DEV_FLOWS cube id and sets it up from those totals, after which getLong and setLong
 * address the constant's slot in lLong. Since every constant here uses ListLong, DC, FLOWS_COUNT
 * and DEVICE hold slots 0, 1 and 2 out of a total of 3.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * TOP_TT_DEV_FLOWSDimension represents the dimensions in this cube.
 *  
 *
 */
	 
public enum TOP_TT_DEV_FLOWSDimension implements DimensionInterface{

	DC(DataType.ListLong),
	/**
	 * Sorted descending; DC and DEVICE fall back to SortOrder.DEFAULT through the one-argument
	 * constructor.
	 */
	FLOWS_COUNT(DataType.ListLong, SortOrder.DESC),
	DEVICE(DataType.ListLong),
	/**
	 * Slots follow this order, so reordering or inserting constants changes the index each one
	 * reads and writes.
	 */
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless one of the version-taking constructors sets it.
	 */
	boolean version;
		
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypes()
	 */
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getSortOrder()
	 */
	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getNameIdSource()
	 */
	public String getNameIdSource() {
		return nameIdSource;
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#isVersion()
	 */
	public boolean isVersion() {
		return version;
	}

	;
	
	/**
	 * Each constructor stores its one type in a single-element list that the static block walks.
	 */
	TOP_TT_DEV_FLOWSDimension(DataType datatype){
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
		
	}
	
	TOP_TT_DEV_FLOWSDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_TT_DEV_FLOWSDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	TOP_TT_DEV_FLOWSDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;		
	}
	
	TOP_TT_DEV_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}	
	
	TOP_TT_DEV_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}	
	
	TOP_TT_DEV_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_TT_DEV_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}	
	
	static EnumMap<DataType, Integer> typeLengthMap;						// STORES THE TYPE VS LENGTH MAPPING
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);													// initializing lengthMap
		}
		
		// Enum constants are constructed before this static block, and each constant's
		// typeIndexMap is created as an instance field during that construction, so the maps are
		// ready to fill.
		for (TOP_TT_DEV_FLOWSDimension dimension: TOP_TT_DEV_FLOWSDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
				// Trace: DC gets 0 with the count at 1, FLOWS_COUNT gets 1 with the count at 2,
				// DEVICE gets 2 with the count at 3.
				int i = typeLengthMap.get(d);											// forming the type length map
				typeLengthMap.put(d, i + 1);											// and type index map
				dimension.typeIndexMap.put(d, i);									// per-dimension map from type to index in dimension object
				
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypeIndexMap()
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// The constant's own live map is returned, not a copy.
		return typeIndexMap;
	}


	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);		// maps to typeLengthMap for type to index mapping within a dimension object
	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getIndex(com.welmerix.mapred.common.collection.DataType)
	 */
	public Integer getIndex(DataType d) {
		// Only ListLong is mapped for these constants; every other type yields null.
		return typeIndexMap.get(d);
	}

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#newDimensionSet()
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// Tags the set with the cube id before giving Collection.init the totals (ListLong 3, all
		// other types 0).
		d.id = CubeName.TOP_TT_DEV_FLOWS.getId();				// setting the cube id
		Collection.init(d, typeLengthMap);
		return d;
	}


	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#getLong(com.welmerix.mapred.common.collection.DimensionSet)
	 */
	public Long getLong(DimensionSet c) {
		// Looks up this constant's slot; FLOWS_COUNT, for example, reads element 1 of lLong.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	

	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#setLong(com.welmerix.mapred.common.collection.DimensionSet, long)
	 */
	public void setLong(DimensionSet c, long data){
		// Both overloads target the same slot, and each constant's slot is distinct, so writes
		// never overlap.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}


	/* (non-Javadoc)
	 * @see com.welmerix.mapred.common.cube.DimensionInterface#setLong(com.welmerix.mapred.common.collection.DimensionSet, java.lang.Long)
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
