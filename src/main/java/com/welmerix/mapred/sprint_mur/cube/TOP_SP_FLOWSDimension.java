/*
 * Describes the four dimensions of the TOP_SP_FLOWS cube and maps each one to its own slot in a
 * DimensionSet. Each dimension holds one ListLong value. The static block numbers slots per data
 * type in declaration order, so DC, URL_CATEGORY, HIT_COUNT and SP read and write lLong positions
 * 0 to 3. newDimensionSet passes the resulting per-type counts to Collection.init together with
 * the cube id. Only HIT_COUNT asks for a descending sort; the other dimensions keep the default.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SP_FLOWSDimension implements DimensionInterface {		
	/**
	 * Declaration order fixes the slot numbers, so reordering or inserting a constant shifts the
	 * lLong index of every dimension after it.
	 */
	DC (DataType.ListLong), URL_CATEGORY (DataType.ListLong), HIT_COUNT (DataType.ListLong, SortOrder.DESC), SP (DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Single-type constructor with the default sort order; the overloads that chain to it inherit
	 * that default, while an explicit SortOrder argument replaces it.
	 */
	TOP_SP_FLOWSDimension (DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	TOP_SP_FLOWSDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	TOP_SP_FLOWSDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	TOP_SP_FLOWSDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_SP_FLOWSDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	TOP_SP_FLOWSDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	TOP_SP_FLOWSDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	TOP_SP_FLOWSDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Per-constant slot map, filled by the static block rather than the constructors because Java
	 * forbids an enum constructor from reading the enum's non-constant static fields such as
	 * typeLengthMap.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Running slot count per data type across all dimensions; after class initialization it holds
	 * ListLong=4 and 0 for every other type.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Runs after every constant exists, so values() is complete; each type a dimension uses
		// takes the current count as its index, and the count then grows by one.
		for (TOP_SP_FLOWSDimension dimension : TOP_SP_FLOWSDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	/**
	 * Returns null for a data type this dimension does not carry.
	 */
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_SP_FLOWS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
		public Long getLong(DimensionSet c) {
		// Looks up this dimension's ListLong slot, e.g. index 2 for HIT_COUNT, and reads that
		// element of the set's lLong.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}
		public void setLong(DimensionSet c, long data) {
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		/**
		 * Writes the same slot as the primitive overload above, taking a boxed Long instead.
		 */
		public void setLong(DimensionSet c, Long data) {
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
}
