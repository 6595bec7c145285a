/*
 * Describes the four dimensions of the AT_TOS_5MIN cube and gives each a fixed position inside a
 * DimensionSet. Each constant holds one ListLong type; the static initializer hands out the next
 * free index per type in declaration order and counts how many slots each type needs.
 * newDimensionSet tags a new set with this cube's id and passes those counts to Collection.init,
 * after which getLong and setLong use the stored index to reach the constant's value.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_TOS_5MINDimension implements DimensionInterface {
	/**
	 * Declaration order sets the index: TOS 0, IngressRouter 1, EgressRouter 2, IsIpv6 3;
	 * inserting or moving a constant shifts the others.
	 */
	TOS (DataType.ListLong),
	IngressRouter (DataType.ListLong),
	EgressRouter (DataType.ListLong),
	IsIpv6 (DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Slots needed per DataType across all constants, here ListLong 4 and the rest 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * nameIdSource stays null and version false; only the sort order gets a value besides the
	 * type.
	 */
	AT_TOS_5MINDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	AT_TOS_5MINDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	AT_TOS_5MINDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	AT_TOS_5MINDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	AT_TOS_5MINDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	AT_TOS_5MINDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	AT_TOS_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}	
	
	AT_TOS_5MINDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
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
	
	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}
	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Every type starts at 0 so the lookup below always finds an Integer to unbox.
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		for(AT_TOS_5MINDimension dimension:values()) {
			for(DataType d:dimension.getDataTypes()) {
				// The count before incrementing becomes this constant's index, keeping the indices
				// of each type dense from 0.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * Built with each constant, before the static block runs, so the block can fill it without
	 * creating it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_TOS_5MIN.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}			
 
	@Override
	public Long getLong(DimensionSet c) {
		// IsIpv6, for example, reads position 3; a null index for a missing type would throw on
		// unboxing.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}


	@Override
	public void setLong(DimensionSet c, long data) {
		// Overwrites in place, keeping each dimension at the index getLong expects.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);	
	}

	@Override
	public void setLong(DimensionSet c, Long data) {
		// Boxed variant; the Long is stored as given at the same index.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);			
	
	}
}
