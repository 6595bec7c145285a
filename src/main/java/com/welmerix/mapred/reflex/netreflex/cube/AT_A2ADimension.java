/*
 * Describes the four grouping keys of the AT_A2A cube as enum constants, each owning one slot of
 * the ListLong type. When the class loads, a static block walks the constants in declaration
 * order. It gives each constant a position within each of its data types and counts how many slots
 * of each type the cube needs. newDimensionSet passes those counts to Collection.init, and each
 * constant's getLong and setLong then reach its own slot through the stored position.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Declaration order fixes the slot positions: IngressAS is ListLong index 0, EgressAS 1, Protocol
 * 2 and IsIpv6 3, so reordering or inserting constants moves slots in every DimensionSet built
 * here.
 */
public enum AT_A2ADimension implements DimensionInterface{
	IngressAS ( DataType.ListLong),	
	EgressAS ( DataType.ListLong),
	Protocol ( DataType.ListLong),	
	IsIpv6 ( DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * This single-type constructor is the one every constant uses, so each dimension holds exactly
	 * one DataType and the DEFAULT sort order.
	 */
	private AT_A2ADimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private AT_A2ADimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private AT_A2ADimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	private AT_A2ADimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	
	private AT_A2ADimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private AT_A2ADimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private AT_A2ADimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private AT_A2ADimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * The constructors leave this map empty, because an enum constructor may not read the
	 * non-constant static counter in typeLengthMap; the static block fills it after all four
	 * constants exist.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		// Seeding every DataType with zero lets the increment below read a count without a null
		// check; afterwards ListLong holds 4 and every other type holds 0.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (AT_A2ADimension dimension: AT_A2ADimension.values()) {			
			for (DataType d: dimension.getDataTypes()) {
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
	 * Each call builds a fresh set tagged with the AT_A2A cube id and passes it the per-type
	 * counts gathered above.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_A2A.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	/**
	 * Reads this constant's own ListLong position; for example, EgressAS reads element 1.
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
