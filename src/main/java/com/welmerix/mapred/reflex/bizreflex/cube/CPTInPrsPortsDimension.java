/*
 * Defines the five dimensions of the CPTInPrsPorts cube, each holding one ListLong value, and
 * fixes each dimension's position in a DimensionSet's long list. A static block numbers the
 * dimensions in declaration order into each constant's typeIndexMap and totals the slots per type
 * in typeLengthMap. newDimensionSet builds a set tagged with this cube's id and sized from those
 * totals. getLong and setLong reach a dimension's value through its recorded index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInPrsPortsDimension implements DimensionInterface {

    IngressProspectEntityId (DataType.ListLong),        
    AppID (DataType.ListLong),        
    IngressProspectRuleId (DataType.ListLong),        
    FlowDirection (DataType.ListLong),        
    IsIpv6 (DataType.ListLong)        
    ;                      

	/**
	 * Holds exactly one entry, whichever constructor built the constant.
	 */
	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    
    /**
     * This is the constructor every constant here uses; it sets the default sort order, leaves the
     * version flag false and leaves nameIdSource null.
     */
    CPTInPrsPortsDimension(DataType datatype) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	sortorder = SortOrder.DEFAULT;
    	version = false;
    }
    
    CPTInPrsPortsDimension(DataType datatype, String nameIdSource) {
    	this(datatype);
    	this.nameIdSource = nameIdSource;
        
    }

    CPTInPrsPortsDimension(DataType datatype, Boolean version) {
    	this(datatype);
    	this.version = version;
        
    }
    
    CPTInPrsPortsDimension(DataType datatype, SortOrder sortorder) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.sortorder = sortorder;
        this.version = false;
       
    }
    
    CPTInPrsPortsDimension(DataType datatype, String nameIdSource, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.nameIdSource = nameIdSource;
    	this.version = version;
        
    }

    CPTInPrsPortsDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.sortorder = sortorder;
        this.version = version;
        
    }
    
    CPTInPrsPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    	this(datatype, sortorder);
    	this.nameIdSource = nameIdSource; 
       
    }
    
    CPTInPrsPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled by the static block. The map already exists by then, because instance field
	 * initializers run while each constant is constructed.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap <DataType, Integer> (DataType.class);

	static EnumMap <DataType, Integer> typeLengthMap = new EnumMap <DataType, Integer> (DataType.class);

	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Every dimension has the single type ListLong. So IngressProspectEntityId gets 0, AppID
		// 1, IngressProspectRuleId 2, FlowDirection 3 and IsIpv6 4, and typeLengthMap ends with
		// ListLong at 5 and every other type at 0. Adding or reordering constants shifts these
		// indexes.
		for (CPTInPrsPortsDimension dimension : CPTInPrsPortsDimension.values()) {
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
		// The set is tagged with this cube's id before its lists are sized.
		d.id = CubeName.CPTInPrsPorts.getId();
		Collection.init(d, typeLengthMap);
		return d;		
	}

	/**
	 * All values of a dimension set live in its long list; this reads the position recorded for
	 * this dimension.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	
	}
    
	/**
	 * Both overloads write to the position getLong reads.
	 */
	public void setLong(DimensionSet c, long data) {
		
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		
	}
    
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		
	}
    
}
