/*
 * Describes the two dimensions of the TOP_SUBCR_FLOWS cube and maps each onto fixed slots in a
 * DimensionSet's typed value lists. Each constant records its data types and sort order through
 * one of the constructors. The static block then walks the constants in declaration order. For
 * each data type of each constant it hands out the next free slot of that type and counts how many
 * slots each type needs. newDimensionSet passes those counts to Collection.init and stamps the set
 * with the cube id, and the getters and setters reach a constant's value through its slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_FLOWSDimension implements DimensionInterface{

	/**
	 * FLOW_COUNT goes through the (DataType, SortOrder) constructor, so it holds one ListLong type
	 * with DESC order. SUBCR goes through the two-type constructor and gets DEFAULT order.
	 */
	FLOW_COUNT(DataType.ListLong, SortOrder.DESC),
	SUBCR(DataType.ListLong, DataType.ListString);
	
	/**
	 * Types in the order they were passed; the static block walks this list, so each listed type
	 * costs the constant one slot of that type.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Base single-type constructor; the nameIdSource and version variants chain to it and so also
	 * get DEFAULT order.
	 */
	TOP_SUBCR_FLOWSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	TOP_SUBCR_FLOWSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	TOP_SUBCR_FLOWSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	TOP_SUBCR_FLOWSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	TOP_SUBCR_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_SUBCR_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	TOP_SUBCR_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	/**
	 * Two-type constructor used by SUBCR; each type is counted separately when slots are assigned.
	 */
	TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}
	
	TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	
	TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return sortorder;
	}

	public String getNameIdSource(){
		return this.nameIdSource;
	}
	
	public boolean isVersion(){
		return this.version;
	}

	/**
	 * Slot of each type this constant uses. It is filled by the static block because the constants
	 * are constructed before typeLengthMap below is initialized, so no constructor could count
	 * slots.
	 */
	@SuppressWarnings("deprecation")
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Slot totals per type across all constants; after the static block ListLong is 2, ListString
	 * is 1 and every other type is 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// give each dimension its slot per data type and count the slots of each type
	static {
		// Zero every type first so the get below never returns null for a type not yet seen.
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Trace: FLOW_COUNT takes ListLong slot 0; SUBCR then takes ListLong slot 1 and ListString
		// slot 0.
		for(TOP_SUBCR_FLOWSDimension dimension : TOP_SUBCR_FLOWSDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}

	/**
	 * Gives null for a type the constant does not use, e.g. ListString for FLOW_COUNT.
	 */
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
			
	@SuppressWarnings("deprecation")
	public static DimensionSet newDimensionSet() {
		// The id ties the set to the TOP_SUBCR_FLOWS cube, and Collection.init receives the
		// per-type slot totals.
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_SUBCR_FLOWS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this constant's ListLong slot: index 0 for FLOW_COUNT, 1 for SUBCR.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Boxed overload writing the same slot as the primitive one.
	 */
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Only SUBCR has a ListString slot (index 0); for FLOW_COUNT the index lookup yields null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
