/*
 * Declares the eight grouping dimensions of the landing cube, each holding one long value, and
 * assigns every dimension a slot in a DimensionSet. The static block numbers slots per data type
 * in declaration order and keeps the totals. newDimensionSet uses those totals to build a set
 * tagged with the cube's id. getLong and setLong then address a dimension's slot through its own
 * typeIndexMap.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressPeerLandingCubeDimension implements DimensionInterface {
	
	IngressPeerEntityId(DataType.ListLong),
	IngressIP (DataType.ListLong), 	
	IngressRTR (DataType.ListLong),	
	IncomingIF (DataType.ListLong), 
	EgressIP (DataType.ListLong),	
	IngressRuleId (DataType.ListLong),			
	FlowDirection (DataType.ListLong),
	IsIpv6 (DataType.ListLong);
	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Defaults to false, since none of the declared constants passes a version flag.
	 */
	boolean version;
	/**
	 * Counts the slots handed out per data type. After the static block it gives the list sizes
	 * for newDimensionSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	static {		
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values()) 
			typeLengthMap.put(d, 0);
		// each dimension takes the next free slot of every data type it uses
		for (IngressPeerLandingCubeDimension dimension: values()) {			
			for (DataType d: dimension.getDataTypes()) {				
				int index = typeLengthMap.get(d);
				typeLengthMap.put(d, index + 1);					
				dimension.typeIndexMap.put(d, index);
			}						
		}
	}	
	
	/**
	 * Every declared constant uses this constructor, which sets SortOrder.DEFAULT. The
	 * constructors that take a SortOrder store the value they are given instead.
	 */
	IngressPeerLandingCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
		
	}
	IngressPeerLandingCubeDimension(DataType datatype, String nameIdSource) {		
		this(datatype);
		this.nameIdSource = nameIdSource;		
	}
	IngressPeerLandingCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	IngressPeerLandingCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	IngressPeerLandingCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	IngressPeerLandingCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		this.sortorder = sortorder;
		this.version = version;
	}
	IngressPeerLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);					
		this.nameIdSource = nameIdSource;
	}
	IngressPeerLandingCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);											
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	@Override
	public ArrayList<DataType> getDataTypes() {		
		return datatypes;	
	}

	public SortOrder getSortOrder() {
		return sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Filled only by the static block, with entries just for the types in datatypes.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Returns the index of a particular data type
	 * @param d the data type
	 * @return index of d in data structure 
	 */
	@Override
	public Integer getIndex(final DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Returns an initialized DimensionSet specific to this cube
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with the landing cube's id before Collection.init sizes its lists.
		d.id = CubeName.IngressPeerLandingCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	public Long getLong(DimensionSet c) {
		// Returns the value at this dimension's ListLong slot; for IngressRTR that is index 2.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}		
        public void setLong(DimensionSet c, Long data) {
                c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
        }

}
