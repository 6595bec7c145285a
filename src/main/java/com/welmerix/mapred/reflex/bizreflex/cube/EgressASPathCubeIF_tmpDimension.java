/*
 * Lists thirteen dimension columns of a cube, all stored as ListLong values, with sortedBytes the
 * only one given a non-default sort order. After the constants are built, a static pass gives each
 * column a slot position within its type's list and totals the slots per type. newDimensionSet
 * uses those totals and the cube's id to build a DimensionSet. The per-constant getLong and
 * setLong then read and write that slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressASPathCubeIF_tmpDimension implements DimensionInterface {
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressConnectingEntityId(DataType.ListLong),
	Type(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	/**
	 * Built with the constructor that takes a SortOrder, which leaves nameIdSource null and
	 * version false.
	 */
	sortedBytes(DataType.ListLong, SortOrder.DESC),
	SrcFinalAS(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	IngressAS(DataType.ListLong),
	EgressAS(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	FlowDirection(DataType.ListLong);
	//~------- data ----
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version; 
	static EnumMap<DataType,Integer> typeLengthMap;
	//~------- private constructors ----
	EgressASPathCubeIF_tmpDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	EgressASPathCubeIF_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	EgressASPathCubeIF_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	EgressASPathCubeIF_tmpDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Does not assign sortorder, so constants built this way report a null sort order; a null
	 * version argument throws when unboxed into the boolean field.
	 */
	EgressASPathCubeIF_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	EgressASPathCubeIF_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	EgressASPathCubeIF_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	EgressASPathCubeIF_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	//~------- interface implementation ---
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	 public boolean isVersion() {
		 return version;
	 }
	//~------- data
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer> (DataType.class);

	//~------- static initializer
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values()) { 
			typeLengthMap.put(d, 0);
		}

		// Walks the constants in declaration order and hands each one the current count for its
		// type as its index. With all thirteen on ListLong, EgressRTR gets 0, sortedBytes 5 and
		// FlowDirection 12. typeLengthMap ends with ListLong at 13 and every other type at 0.
		for(EgressASPathCubeIF_tmpDimension dimension: EgressASPathCubeIF_tmpDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.typeIndexMap.put(d,i);	
			}
		}
	}	
	//~------- public utils
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		// Returns the map filled by the static pass itself, not a copy, so edits to it change this
		// column's later lookups.
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Tags the set with this cube's id and passes the totals from the static pass to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressASPathCubeIF_tmp.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

		/**
		 * Reads this column's value from the set's lLong list at its ListLong index, for example
		 * index 1 for OutgoingIF.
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
