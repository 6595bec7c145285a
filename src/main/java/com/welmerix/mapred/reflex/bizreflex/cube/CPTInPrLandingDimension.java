/*
 * Declares the dimensions of one cube, each holding a single long value, and maps each to a slot
 * inside a DimensionSet. A static pass numbers the dimensions per data type in declaration order
 * and counts the slots. newDimensionSet stamps the CubeName id, passes the counts to
 * Collection.init, and getLong and setLong then use a dimension's own index into the set's long
 * list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInPrLandingDimension implements DimensionInterface {
	IngressPeerEntityId (DataType.ListLong),
	IngressIP (DataType.ListLong),
	IngressRTR (DataType.ListLong),
	IncomingIF (DataType.ListLong),
	EgressIP (DataType.ListLong),
	IngressRuleId (DataType.ListLong),
	FlowDirection (DataType.ListLong),
	/**
	 * All eight use ListLong, so IngressPeerEntityId takes index 0, IsIpv6 index 7, and the
	 * ListLong count ends at 8; reordering the constants moves values between slots.
	 */
	IsIpv6 (DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Sets sortorder to DEFAULT; the forms taking only nameIdSource or only version chain here,
	 * while the form taking nameIdSource and version without a SortOrder does not, leaving
	 * sortorder null.
	 */
	private CPTInPrLandingDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private CPTInPrLandingDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	private CPTInPrLandingDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private CPTInPrLandingDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private CPTInPrLandingDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private CPTInPrLandingDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private CPTInPrLandingDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private CPTInPrLandingDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}

	/**
	 * Instance field filled per constant by the static block below, not by any constructor.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// Assigns each dimension a slot per data type, counting slots per type
	static {
		// Every type starts at zero so the lookup in the loop below never meets a missing key.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for(CPTInPrLandingDimension dimension : values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// The index stored is the count before the increment, so each dimension takes the
				// next free slot of its type.
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet(); 
		// The id comes from the CubeName constant of the same name, stamped before the lists are
		// set up.
		d.id = CubeName.CPTInPrLanding.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * The dimension must own a ListLong slot, which every constant here does; the two setLong
	 * overloads write that same slot.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
