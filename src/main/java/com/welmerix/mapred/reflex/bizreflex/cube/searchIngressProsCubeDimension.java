/*
 * Defines one cube's dimensions as enum constants. Each constant names a single DataType, plus an
 * optional sort order, name-id source and version flag. At class load a static pass gives each
 * dimension a slot in the per-type lists of a DimensionSet, following declaration order, and
 * counts the slots per type. newDimensionSet builds a set from those counts and tags it with this
 * cube's id. getLong and setLong then use a dimension's slot to reach its value.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchIngressProsCubeDimension implements DimensionInterface {
	
	IngressProspectEntityId(DataType.ListLong),
	IngressAS(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	SrcFinalAS(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	;
	
	/**
	 * Holds exactly one type, whichever constructor runs.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType,Integer> typeLengthMap;
	
	/**
	 * Every constant here uses this constructor, so each gets SortOrder.DEFAULT, a null
	 * nameIdSource and version false.
	 */
	searchIngressProsCubeDimension (DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	searchIngressProsCubeDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	searchIngressProsCubeDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	searchIngressProsCubeDimension (DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	searchIngressProsCubeDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	searchIngressProsCubeDimension (DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	searchIngressProsCubeDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	searchIngressProsCubeDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Instance field, filled in as each constant is built and before the static block below writes
     * its slots into it.
     */
    EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
    
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		// give each dimension its own slot in the per-type lists it uses
		for(searchIngressProsCubeDimension dimension : searchIngressProsCubeDimension.values()) {
			// All eight dimensions are ListLong. IngressProspectEntityId gets slot 0 and IngressAS
			// 1, on through FlowDirection at 7. The ListLong count ends at 8, and every other type
			// stays at 0.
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
		// Tags the set with this cube's id from CubeName, then passes the per-type counts to
		// Collection.init.
		d.id = CubeName.searchIngressProsCube.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	
	/**
	 * Every constant has a ListLong slot, so the index lookup here never yields null.
	 */
	public Long getLong( DimensionSet c)
	{
	    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * The long and Long overloads write the same slot; the primitive is boxed on the way in.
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
