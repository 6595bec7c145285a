/*
 * Defines the sixteen dimensions of the EgressInteractionCube, all stored as ListLong values, and
 * fixes each one's slot in a DimensionSet. After every constant is built, a static block counts
 * dimensions per data type and records each dimension's position within its type. newDimensionSet
 * tags a new set with this cube's id and passes those counts to Collection.init, and getLong and
 * setLong reach one dimension's value through its position. Positions follow declaration order, so
 * reordering or inserting constants moves the slots of all later dimensions.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressInteractionCubeDimension implements DimensionInterface {
	
	/**
	 * Every constant uses the one-argument constructor, so all have DEFAULT sort order, a null
	 * nameIdSource and version false.
	 */
	EgressNeighborEntityId(DataType.ListLong),
	IngressNeighborEntityId(DataType.ListLong),
	IngressFinalProspectEntityId(DataType.ListLong),
	Ingress2hopProspectEntityId(DataType.ListLong),
	EgressFinalProspectEntityId(DataType.ListLong),
	Egress2hopProspectEntityId(DataType.ListLong),
	IngressEntityType(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	EgressIf(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressPrevHopProspectRuleId(DataType.ListLong),
	EgressFinalProspectRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Puts the single type into a one-element list; the static block walks this list to assign
	 * slots.
	 */
	EgressInteractionCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	EgressInteractionCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing a null Boolean argument here throws NullPointerException.
	 */
	EgressInteractionCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	EgressInteractionCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
	}

	EgressInteractionCubeDimension(DataType datatype,String nameIdSource , Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	EgressInteractionCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder; 
		this.version = version;
	}

	EgressInteractionCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	EgressInteractionCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	/**
	 * Created per constant during construction, then filled by the static block below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);	

	/**
	 * Slot counts per data type; after class initialisation ListLong holds 16 and every other type
	 * holds 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	// Give each dimension its slot index within the list of its data type
	static { 
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Example: EgressNeighborEntityId gets ListLong slot 0, EgressRuleId gets slot 7, and
		// IsIpv6 gets slot 15.
		for(EgressInteractionCubeDimension e : EgressInteractionCubeDimension.values()) {
			for(DataType d : e.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				e.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * Returns the map itself, so a caller that changes it also changes this dimension's slot.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	/**
	 * Only sets built here carry the counts the indices above were assigned against.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.EgressInteractionCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the lLong entry at this dimension's slot, for example index 11 for EgressIP.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	
	/**
	 * Both overloads write the same slot; the primitive value is boxed.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data); 
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data); 
	}

}
