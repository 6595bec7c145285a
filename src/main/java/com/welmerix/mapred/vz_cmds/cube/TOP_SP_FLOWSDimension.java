/*
 * Declares the four dimensions of the TOP_SP_FLOWS cube, each holding a single long, and fixes
 * where each one sits in a DimensionSet's per-type lists. The static block walks the constants in
 * declaration order, gives each the next index in its type's list, and counts slots in
 * typeLengthMap. newDimensionSet builds a set from those counts and tags it with the cube id; the
 * getters and setters use the stored index. HIT_COUNT is the only one declared with descending
 * sort order.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SP_FLOWSDimension implements DimensionInterface {

	/**
	 * All four use ListLong, so they get indices DC=0, URL_CATEGORY=1, HIT_COUNT=2, SP=3 and a set
	 * needs four long slots; inserting or reordering constants shifts these indices.
	 */
	DC(DataType.ListLong),URL_CATEGORY(DataType.ListLong),HIT_COUNT(DataType.ListLong, SortOrder.DESC),SP(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Slots needed per DataType across all dimensions, filled by the static block and read by
	 * newDimensionSet.
	 */
	static EnumMap<DataType,Integer> typeLengthMap=new EnumMap<DataType, Integer>(DataType.class);		
	
	static {
		for(DataType d:DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(TOP_SP_FLOWSDimension dimension : TOP_SP_FLOWSDimension.values())
		{
			for(DataType d:dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);			
				typeLengthMap.put(d,i+1);
				// typeIndexMap is an instance field, initialised before each constructor body
				// runs, so it already exists here although it is declared further down.
				dimension.typeIndexMap.put(d, i);
				}
		}
	}
	
	/**
	 * Only this constructor and the ones that delegate to it set the sort order to DEFAULT; the
	 * SortOrder forms store the order they are given.
	 */
	TOP_SP_FLOWSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, Boolean version) {
		this(datatype);
		
		this.version = version;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		
		this.version = version;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		
		this.version = version;
	}

	TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);		
		this.nameIdSource = nameIdSource;
		
		this.version = version;
	}

	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	
	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	EnumMap<DataType,Integer> typeIndexMap=new EnumMap<DataType, Integer>(DataType.class);
	
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	

	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	

	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Stamps the set with the id CubeName gives TOP_SP_FLOWS before Collection.init receives
		// the per-type slot counts.
		d.id = CubeName.TOP_SP_FLOWS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	

	
	public Long getLong(DimensionSet d) {
		// Reads this dimension's own slot in the shared long list; a dimension with no ListLong
		// entry would yield a null index, and unboxing it throws NullPointerException.
		return d.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	

	
	/**
	 * The primitive and boxed overloads both write the slot found in typeIndexMap.
	 */
	public void setLong(DimensionSet d, long data) {
		d.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	

	
	public void setLong(DimensionSet d, Long data) {
		d.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
