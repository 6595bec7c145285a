/*
 * Describes the AT_ROUTER_PEAK cube's dimension key, whose three columns each hold one long value,
 * and gives each column a fixed position in a DimensionSet. A static block runs once after every
 * constant exists. It numbers the constants per data type in declaration order and records how
 * many slots each type needs. newDimensionSet builds a set from those counts, and getLong and
 * setLong then read or write each constant's own position.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_ROUTER_PEAKDimension implements DimensionInterface {

/**
 * Declaration order fixes the positions: IngressRouter takes ListLong slot 0, EgressRouter slot 1
 * and IsIpv6 slot 2, so reordering or inserting a constant shifts every one after it.
 */
IngressRouter(DataType.ListLong), EgressRouter(DataType.ListLong), IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Slot count per data type across all constants, filled by the static block; afterwards
	 * ListLong maps to 3 and every other type to 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	AT_ROUTER_PEAKDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	AT_ROUTER_PEAKDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	AT_ROUTER_PEAKDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	AT_ROUTER_PEAKDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_ROUTER_PEAKDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	AT_ROUTER_PEAKDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	AT_ROUTER_PEAKDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	AT_ROUTER_PEAKDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public boolean isVersion(){
		return version;
	}
	
	/**
	 * This constant's position within each data type it uses, written only by the static block
	 * below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
			
	// gives each dimension its slot index within the list of its data type
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (AT_ROUTER_PEAKDimension dimension : AT_ROUTER_PEAKDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The running count is also the next free position, so the index is read before
				// the count is raised.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public  java.lang.Integer getIndex(DataType dataType){
		return typeIndexMap.get(dataType);
	}

	/**
	 * Stamps the set with this cube's id and hands the per-type slot counts to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_ROUTER_PEAK.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Every constant here is ListLong, so the index lookup finds an entry for each of them.
	 */
	public java.lang.Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Writes by position rather than appending, so the set's lLong slots must already exist, as in
	 * a set from newDimensionSet.
	 */
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, java.lang.Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
