/*
 * Describes the dimension columns of the PCC_SP_ENDPT_CUBE cube as enum constants, each with one
 * DataType, a sort order, an optional name-id source and a version flag. A static block gives each
 * constant a slot within its type's list, counting constants of that type in declaration order,
 * and keeps the total per type. newDimensionSet builds a DimensionSet from those totals and tags
 * it with the cube id. The get and set methods then reach each constant's own slot in that set.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum PCC_SP_ENDPT_CUBEDimension implements DimensionInterface {

	/**
	 * The three ListLong constants take ListLong slots 0, 1 and 2 in this order. The two
	 * ListString constants take ListString slots 0 and 1. Reordering or inserting constants shifts
	 * these slots.
	 */
	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
	METRIC_ID(DataType.ListLong),
	K_ENDPT_NAME(DataType.ListString,"SNT_ENDPT_NAME_BS"),
	K_VPNNAME(DataType.ListString,"SNT_VPNNAME_BS");

	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Base constructor: it wraps the single type in a one-element list and uses SortOrder.DEFAULT.
	 * The name-source and Boolean two-argument constructors chain through it.
	 */
	PCC_SP_ENDPT_CUBEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	PCC_SP_ENDPT_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	PCC_SP_ENDPT_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	PCC_SP_ENDPT_CUBEDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	PCC_SP_ENDPT_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	PCC_SP_ENDPT_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	PCC_SP_ENDPT_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	PCC_SP_ENDPT_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	
	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public boolean isVersion(){
		return version;
	}
	
	/**
	 * Slot count needed per type, zero for types no constant uses. After the static block this
	 * holds ListLong 3 and ListString 2, and newDimensionSet passes it to Collection.init.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Enum constants are built before this static block runs, so each constant's typeIndexMap
		// already exists when it is filled here.
		for (PCC_SP_ENDPT_CUBEDimension dimension : PCC_SP_ENDPT_CUBEDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Filled only by the static block. A type the constant was not declared with has no entry, so
	 * getIndex returns null for it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = (CubeName.PCC_SP_ENDPT_CUBE.getId());
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * The lookup finds an index only for constants declared with ListLong. For K_ENDPT_NAME or
	 * K_VPNNAME it yields null.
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
	
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
