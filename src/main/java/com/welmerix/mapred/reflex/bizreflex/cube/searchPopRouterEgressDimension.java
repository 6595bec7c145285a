/*
 * Defines the three dimensions of one cube as enum constants, each tied to one DataType with an
 * optional sort order, name-id source and version flag. When the class loads, a static pass walks
 * the constants in declaration order, gives each a slot in its type's list and counts the slots
 * per type. newDimensionSet builds a DimensionSet tagged with this cube's id and laid out from
 * those counts. getLong and setLong use a dimension's ListLong slot to reach its value.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchPopRouterEgressDimension implements DimensionInterface {
	
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	;
	
	/**
	 * Each constructor adds exactly one type to this list.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType,Integer> typeLengthMap;
	
	/**
	 * All three constants use this constructor: sort order DEFAULT, nameIdSource null, version
	 * false.
	 */
	searchPopRouterEgressDimension (DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	searchPopRouterEgressDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	searchPopRouterEgressDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	searchPopRouterEgressDimension (DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	searchPopRouterEgressDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	searchPopRouterEgressDimension (DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	searchPopRouterEgressDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	searchPopRouterEgressDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Filled per constant by the static block; it exists before that block runs because instance
     * fields are set while each constant is constructed.
     */
    EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
    
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		// give each dimension its own slot in the per-type lists it uses
		for(searchPopRouterEgressDimension dimension : searchPopRouterEgressDimension.values()) {
			// Each dimension is ListLong, so EgressIP gets slot 0, EgressRTR 1 and FlowDirection
			// 2. The ListLong count becomes 3, and every other type stays at 0.
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with this cube's id before laying it out from the per-type counts.
		d.id = CubeName.searchPopRouterEgress.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	
	/**
	 * Reads this dimension's ListLong slot, which every constant here has, so the lookup is never
	 * null.
	 */
	public Long getLong( DimensionSet c)
	{
	    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both overloads write the same ListLong slot; the primitive is boxed first.
	 */
	public void setLong( DimensionSet c, long data )
	{
	    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong( DimensionSet c, Long data )
	{
	    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
