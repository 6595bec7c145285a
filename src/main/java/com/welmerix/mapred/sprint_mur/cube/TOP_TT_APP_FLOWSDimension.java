/*
 * Declares the four dimensions of the TOP_TT_APP_FLOWS cube, each holding one long value.
 * FLOW_COUNT is marked for descending order, and the others keep SortOrder.DEFAULT. Class
 * initialisation numbers the dimensions within the long list in declaration order and records the
 * per-type totals. newDimensionSet stamps a new DimensionSet with this cube's id and passes those
 * totals to Collection.init, and getLong and setLong then use each dimension's stored position.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_TT_APP_FLOWSDimension implements DimensionInterface {
    
    /**
     * Positions follow declaration order: DC 0, TT_APP_CAT 1, FLOW_COUNT 2, TT_APP 3, so the
     * ListLong total ends at 4 and all other types at 0.
     */
    DC(DataType.ListLong),TT_APP_CAT(DataType.ListLong),FLOW_COUNT(DataType.ListLong,SortOrder.DESC),TT_APP(DataType.ListLong);
	
    @Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
    @Override
	public SortOrder getSortOrder() {
		return sortorder;
	}
	
    @Override
    public String getNameIdSource() {
    	return nameIdSource;
    }
	
	/**
	 * Each constructor stores a single type here, giving every dimension one slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a Boolean-taking constructor sets it; passing a null Boolean throws
	 * NullPointerException on unboxing.
	 */
	boolean version;
    
	
    @Override
    public boolean isVersion() {
    	return version;
    }
    
    TOP_TT_APP_FLOWSDimension(DataType datatype) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }
    
    TOP_TT_APP_FLOWSDimension(DataType datatype, String nameIdSource) {
    	this(datatype);
    	this.nameIdSource = nameIdSource;
    }
    
    TOP_TT_APP_FLOWSDimension(DataType datatype, Boolean version) {
    	this(datatype);
    	this.version = version;
    }
    
    /**
     * FLOW_COUNT is built through this form, which is how it gets SortOrder.DESC.
     */
    TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    TOP_TT_APP_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
    	this.version = version;
    }
    
    TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
    	this.sortorder = sortorder;
    	this.version = version;
    }
    
    TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    	this(datatype, sortorder);
    	this.nameIdSource = nameIdSource;
    }
    
    TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
    	this(datatype, sortorder);
    	this.nameIdSource = nameIdSource;
    	this.version = version;
    }
    
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    /**
     * Exists, empty, on each constant before the static block runs, since instance field
     * initialisers run during construction.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    
    static {
    	// Seeding every type with zero means the get below always has a value to unbox.
    	for(DataType d : DataType.values())
            typeLengthMap.put(d,0);
        for(TOP_TT_APP_FLOWSDimension dimension : TOP_TT_APP_FLOWSDimension.values()){
            for(DataType d : dimension.getDataTypes()) {
                // The current count is this dimension's index, after which the count grows by one.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }
    
    public Integer getIndex(DataType d) {
        return typeIndexMap.get(d);
    }
    
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id is taken from the matching CubeName entry, binding the set to this cube.
		d.id = CubeName.TOP_TT_APP_FLOWS.getId();
		Collection.init(d, typeLengthMap);
	    return d;
	}

	/**
	 * All four dimensions have a ListLong position, so this lookup never comes back empty.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	/**
	 * The primitive and boxed overloads both write this dimension's slot.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	

	

}
