/*
 * Names the dimensions of one cube and gives each a single data type. Each dimension also gets a
 * position in the DimensionSet list for that type. The static block assigns those positions per
 * type in declaration order and totals how many each type needs. newDimensionSet builds a set with
 * lists of those sizes and tags it with this cube's id. The accessors then use the dimension's
 * position to reach its value.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchPrefixIngressPeerCubeDimension implements DimensionInterface {

	/**
	 * Each dimension is a ListLong, so IngressAS gets position 0, IngressPeerEntityId 1 and
	 * FlowDirection 2, and a set's ListLong list has three slots. Changing this order changes
	 * those positions.
	 */
	IngressAS(DataType.ListLong),
	IngressPeerEntityId(DataType.ListLong),
	FlowDirection(DataType.ListLong)  ;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Holds the per-type slot totals across all dimensions. The static block builds these totals.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	searchPrefixIngressPeerCubeDimension(DataType datatype) { 
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	searchPrefixIngressPeerCubeDimension(DataType datatype, String name_id) {
		this (datatype);
		this.nameIdSource = name_id;
	}

	searchPrefixIngressPeerCubeDimension(DataType datatype, Boolean version) { 
		this (datatype);
		// The Boolean argument is unboxed into the primitive field, so null is not allowed.
		this.version = version;
	}

	searchPrefixIngressPeerCubeDimension(DataType datatype, SortOrder order) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = order;
	}

	searchPrefixIngressPeerCubeDimension(DataType datatype, String name_id, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = name_id;

		this.version = version;
	}

	searchPrefixIngressPeerCubeDimension(DataType datatype, SortOrder order, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = order;

		this.version = version;
	}

	searchPrefixIngressPeerCubeDimension(DataType datatype, SortOrder order, String name_id) {
		this (datatype, order);
		this.nameIdSource = name_id;
	}

	searchPrefixIngressPeerCubeDimension(DataType datatype, SortOrder order, String name_id, Boolean version) {
		this (datatype, order);
		this.nameIdSource = name_id;

		this.version = version;
	}


	public  ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public  SortOrder getSortOrder() {
		return sortorder;
	}

	public  String getNameIdSource() {
		return nameIdSource;
	}

	public  boolean isVersion() {
		return version;
	}

	/**
	 * Records this dimension's position for each of its own types. It is created with the
	 * constant, ahead of the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for( DataType d : DataType.values() ) {
			typeLengthMap.put( d, 0 );
		}
		// Placed in a static block because enum constructors may not use the static counter. All
		// constants exist by the time it runs.
		for( searchPrefixIngressPeerCubeDimension dim: values() ) {
			for( DataType d : dim.getDataTypes() ) {
				// Uses the running count as the position and then advances it, so dimensions of
				// the same type take consecutive positions.
				int i = typeLengthMap.get(d);
				typeLengthMap.put( d, i+1);
				dim.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public  EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public  Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(  ) {
		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id before sizing its lists.
		d.id = CubeName.searchPrefixIngressPeerCube.getId();
		Collection.init( d, typeLengthMap);
		return d;
	}

	public  Long getLong( DimensionSet d ) {
		// Reads the value at this dimension's ListLong position. For example, IngressPeerEntityId
		// reads element 1.
		return d.lLong.get( typeIndexMap.get(DataType.ListLong) );
	}

	public  void setLong ( DimensionSet d , long data ) {
		d.lLong.set( typeIndexMap.get(DataType.ListLong) , data);
	}

	public  void setLong ( DimensionSet d , Long data ) { 
		d.lLong.set( typeIndexMap.get(DataType.ListLong) , data);
	}

}
