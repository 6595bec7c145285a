/*
 * Defines the nine dimensions of the CPTInPrspBCBPInt cube, each holding one ListLong value, and
 * fixes each dimension's slot in a DimensionSet's long list. A static block numbers the dimensions
 * in declaration order into each constant's typeIndexMap and totals the slots per type.
 * newDimensionSet creates a set carrying this cube's id, with lists sized from those totals.
 * getLong and setLong use a dimension's recorded index to reach its value.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInPrspBCBPIntDimension implements DimensionInterface {

    /**
     * Every constant is built with the single-argument constructor, so each one has the default
     * sort order, a version flag of false and no nameIdSource.
     */
    IngressProspectEntityId (DataType.ListLong),        
    EgressProspectEntityId (DataType.ListLong),        
    IsCPData (DataType.ListLong),        
    EgressEntityType (DataType.ListLong),        
    EgressNeighborEntityId (DataType.ListLong),        
    IngressProspectRuleId (DataType.ListLong),        
    FlowDirection (DataType.ListLong),        
    Gran (DataType.ListLong),        
    IsIpv6 (DataType.ListLong)        
    ;                      

	/**
	 * Each constructor adds exactly one type to this list.
	 */
	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    
    CPTInPrspBCBPIntDimension(DataType datatype) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	sortorder = SortOrder.DEFAULT;
    	version = false;
    }
    
    CPTInPrspBCBPIntDimension(DataType datatype, String nameIdSource) {
    	this(datatype);
    	this.nameIdSource = nameIdSource;
        
    }

    CPTInPrspBCBPIntDimension(DataType datatype, Boolean version) {
    	this(datatype);
    	this.version = version;
        
    }
    
    CPTInPrspBCBPIntDimension(DataType datatype, SortOrder sortorder) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.sortorder = sortorder;
        this.version = false;
       
    }
    
    CPTInPrspBCBPIntDimension(DataType datatype, String nameIdSource, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.nameIdSource = nameIdSource;
    	this.version = version;
        
    }

    CPTInPrspBCBPIntDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.sortorder = sortorder;
        this.version = version;
        
    }
    
    CPTInPrspBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    	this(datatype, sortorder);
    	this.nameIdSource = nameIdSource; 
       
    }
    
    CPTInPrspBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

    public String getNameIdSource () {
        return nameIdSource;
    }

    public boolean isVersion() {
    	return version;
    }


	/**
	 * The static block fills this map; it exists at that point because instance field initializers
	 * run during each constant's construction.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap <DataType, Integer> (DataType.class);

	static EnumMap <DataType, Integer> typeLengthMap = new EnumMap <DataType, Integer> (DataType.class);

	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Each dimension contributes one ListLong slot. IngressProspectEntityId gets 0,
		// EgressProspectEntityId 1, and so on through IsIpv6 at 8, leaving ListLong at 9 in
		// typeLengthMap. Inserting or moving a constant renumbers every constant after it.
		for (CPTInPrspBCBPIntDimension dimension : CPTInPrspBCBPIntDimension.values()) {
	    	for (DataType d : dimension.getDataTypes()) {
	    		int i = typeLengthMap.get(d);
	    		typeLengthMap.put(d, i + 1);
	    		dimension.typeIndexMap.put(d, i);
	    	}
		}
	}

	public EnumMap <DataType, Integer> getDataTypeIndexMap () {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The set carries the cube id before Collection.init sizes its lists.
		d.id = CubeName.CPTInPrspBCBPInt.getId();
		Collection.init(d, typeLengthMap);
		return d;		
	}

	/**
	 * Reads the long list at this dimension's recorded position.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	
	}
    
	/**
	 * Both setLong overloads write to the position that getLong reads.
	 */
	public void setLong(DimensionSet c, long data) {
		
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		
	}
    
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		
	}
    
}
