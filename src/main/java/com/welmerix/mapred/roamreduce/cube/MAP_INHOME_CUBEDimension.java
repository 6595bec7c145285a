/*
 * Describes the three dimension columns of the MAP_INHOME_CUBE cube and maps each one to a slot in
 * a DimensionSet. Once every constant is built, the static block counts dimensions per DataType
 * into typeLengthMap and records each constant's slot within its type. newDimensionSet initializes
 * a set from those counts and tags it with the cube id. The getLong and setLong accessors then
 * address one constant's slot in the long list.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_INHOME_CUBEDimension implements DimensionInterface {

	/**
	 * All three constants use ListLong, so they share one list and take slots 0, 1 and 2 in
	 * declaration order.
	 */
	IMSI_ID(DataType.ListLong),
	TRAFF_TYPE(DataType.ListLong,SortOrder.DESC),
	TONNAGE(DataType.ListLong,SortOrder.DESC);
	
	@SuppressWarnings("unused")
	ArrayList<DataType> datatypes;
	@SuppressWarnings("unused")
	SortOrder sortorder;
	@SuppressWarnings("unused")
	String nameIdSource;
	@SuppressWarnings("unused")
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	MAP_INHOME_CUBEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	MAP_INHOME_CUBEDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so null throws NullPointerException.
	 */
	MAP_INHOME_CUBEDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}
	
	MAP_INHOME_CUBEDimension(DataType datatype,SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	MAP_INHOME_CUBEDimension(DataType datatype,String nameIdSource,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	MAP_INHOME_CUBEDimension(DataType datatype,SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	MAP_INHOME_CUBEDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	MAP_INHOME_CUBEDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version){
		this(datatype,sortorder);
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
	
	public boolean isVersion() {
		return version;
	}
	
   /**
    * Filled only by the static block below; it exists by then because instance field initializers
    * run while each constant is constructed.
    */
   EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

   static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Traced: IMSI_ID gets ListLong slot 0, TRAFF_TYPE 1 and TONNAGE 2. typeLengthMap ends at
		// ListLong=3 and 0 for all other types.
		for(MAP_INHOME_CUBEDimension dimension : MAP_INHOME_CUBEDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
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
    * The counts handed to Collection.init are the same ones the slots above were numbered from, so
    * set layout and indices agree.
    */
   public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.MAP_INHOME_CUBE.getId();

		Collection.init(d, typeLengthMap);

		return d;
	}

	 /**
	  * Works on every constant here, since each was declared with ListLong and so has a ListLong
	  * slot.
	  */
	 public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}	

 	/**
 	 * Both setLong overloads resolve and write the same slot.
 	 */
 	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	

}
