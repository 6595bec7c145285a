/*
 * Declares the eight grouping dimensions of the ports cube, all holding one long value, and places
 * each in a slot of a DimensionSet. The static block assigns slots per data type in declaration
 * order and keeps the totals. newDimensionSet uses those totals to build a set carrying the ports
 * cube's id. The long accessors reach a dimension's slot through its own typeIndexMap.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressPeerPortsCubeDimension implements DimensionInterface {
	
	IngressPeerEntityId(DataType.ListLong),
    AppID (DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	IngressIP (DataType.ListLong), 	
	IngressRTR (DataType.ListLong),	
	IncomingIF (DataType.ListLong), 
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false, since no constant passes a version flag.
	 */
	boolean version;
	/**
	 * Counts the slots assigned per data type, which become the list sizes in newDimensionSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	static {		
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values()) 
			typeLengthMap.put(d, 0);
		// each dimension takes the next free slot of every data type it uses
		for (IngressPeerPortsCubeDimension dimension: values()) {			
			for (DataType d: dimension.getDataTypes()) {				
				int index = typeLengthMap.get(d);
				typeLengthMap.put(d, index + 1);					
				dimension.typeIndexMap.put(d, index);
			}						
		}
	}	
	
	/**
	 * All declared constants use this constructor, so each has SortOrder.DEFAULT.
	 */
	IngressPeerPortsCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
		
	}
	IngressPeerPortsCubeDimension(DataType datatype, String nameIdSource) {		
		this(datatype);
		this.nameIdSource = nameIdSource;		
	}
	IngressPeerPortsCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	IngressPeerPortsCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	IngressPeerPortsCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	IngressPeerPortsCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);		
		this.sortorder = sortorder;
		this.version = version;
	}
	IngressPeerPortsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);					
		this.nameIdSource = nameIdSource;
	}
	IngressPeerPortsCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Populated only by the static block, with one entry for each type in datatypes.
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
		// Marks the set with the ports cube's id, which differs from the landing cube's set.
		d.id = CubeName.IngressPeerPortsCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	public Long getLong(DimensionSet c) {
		// Reads the ListLong slot of this dimension; for AppID that is index 1.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		// Both setLong overloads write the same slot; this one boxes the primitive value.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}		
        public void setLong(DimensionSet c, Long data) {
                c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
        }

}
