/*
 * Declares the dimensions of the APN_RNC_BASE cube, each holding a one-element list of data types
 * plus a sort order, a name-id source and a version flag. The static block numbers each dimension
 * within its data type, so DC through RNC take ListLong slots 0 to 4 and CELL_SECTOR takes
 * ListString slot 0. newDimensionSet builds a DimensionSet tagged with the cube's id and sized
 * from these per-type totals, and the getters and setters reach a dimension's value through its
 * slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNC_BASEDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	GGSN(DataType.ListLong),
	SGSN(DataType.ListLong),
	RNC(DataType.ListLong),
	
	/**
	 * The only dimension given a name-id source; every other constant leaves it null.
	 */
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC");
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
    String nameIdSource;
    /**
     * Stays false under every constructor that takes no version; passing a null Boolean to one
     * that does would throw NullPointerException on unboxing.
     */
    boolean version;

    APN_RNC_BASEDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		// Every constant is built through this constructor, so every dimension here has
		// SortOrder.DEFAULT.
		this.sortorder = SortOrder.DEFAULT;
	}
    
    APN_RNC_BASEDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    APN_RNC_BASEDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Unlike the other constructors, this one sets no sort order, so a dimension built with it
	 * would have a null sort order.
	 */
	APN_RNC_BASEDimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
	
    APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
	
	APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
    APN_RNC_BASEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
    
    // The following is to get the index in the corresponding arraylist for a dimension of a particular type.
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    static {
    	for(DataType d: DataType.values())
    		typeLengthMap.put(d, 0);
    	for(APN_RNC_BASEDimension dimension: APN_RNC_BASEDimension.values())
    		for(DataType d: dimension.getDataTypes()) {
    			// The running count for the type becomes the slot; with five ListLong dimensions
    			// and one ListString dimension, the totals end as ListLong 5 and ListString 1, and
    			// every other type stays 0.
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d, i+1);
    			dimension.typeIndexMap.put(d, i);
    		}
    }
    
    /**
     * An instance field, so it already exists when each constant is built, before the static block
     * fills it.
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
		// Stamps the set with the cube's id, and Collection.init receives the slot totals from the
		// static block.
		d.id = CubeName.APN_RNC_BASE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Only the type a dimension declares has a slot; e.g. getLong on CELL_SECTOR looks up a
	 * ListLong index that was never assigned and gets null.
	 */
	public Long getLong(DimensionSet c){return c.lLong.get(typeIndexMap.get(DataType.ListLong));}
	public void setLong(DimensionSet c, long data){c.lLong.set(typeIndexMap.get(DataType.ListLong), data);};
	public void setLong(DimensionSet c, Long data){c.lLong.set(typeIndexMap.get(DataType.ListLong), data);};
	
	public String getString(DimensionSet c){return c.lString.get(typeIndexMap.get(DataType.ListString));}
	public void setString(DimensionSet c, String data){c.lString.set(typeIndexMap.get(DataType.ListString), data);};

}
