/*
 * Defines the six dimensions of the EgressProspectLandingCube key, each holding one long value in
 * a DimensionSet. At class load the static block gives every dimension, in declaration order, the
 * next slot in its data type's list and tallies the slots per type. newDimensionSet builds a set
 * sized by that tally and stamped with the cube's id, and getLong and setLong read and write a
 * dimension's slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressProspectLandingCubeDimension implements DimensionInterface{
	/**
	 * All six use the one-argument constructor, so each has sort order DEFAULT, no nameIdSource
	 * and version false. Since every dimension is ListLong, they take slots 0 to 5 of the long
	 * list in this order, and reordering them moves those slots.
	 */
	EgressProspectEntityId (DataType.ListLong),
	EgressNeighborEntityId (DataType.ListLong),
	EgressIP (DataType.ListLong),
	EgressProspectRuleId (DataType.ListLong),
	FlowDirection (DataType.ListLong),
	IsIpv6 (DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;	
	/**
	 * Slot count per data type after loading; here ListLong ends at 6 and every other type at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	EgressProspectLandingCubeDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	EgressProspectLandingCubeDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;		
	}
	
	EgressProspectLandingCubeDimension(DataType datatype, Boolean version){
		this(datatype);	
		this.version = version;
	}
	
	EgressProspectLandingCubeDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	EgressProspectLandingCubeDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	EgressProspectLandingCubeDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	EgressProspectLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	EgressProspectLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}
	
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Although it is written below the constructors, this initializer runs at the start of each
	 * constructor, so the map exists before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}		
		// For example, EgressProspectEntityId reads a ListLong count of 0, takes slot 0 and raises
		// the count to 1, while IsIpv6, the sixth, takes slot 5.
		for(EgressProspectLandingCubeDimension dimension:  EgressProspectLandingCubeDimension.values()){
			int i;
			for(DataType d : dimension.getDataTypes()){
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}	
		}		
	}
	
	/**
	 * Returns the live map, not a copy, so edits by a caller change this dimension's slot lookups.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id comes from the CubeName entry for this cube and is set before the lists are sized
		// from typeLengthMap.
		d.id = CubeName.EgressProspectLandingCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Every dimension here has a ListLong slot, so this lookup always finds an index.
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
