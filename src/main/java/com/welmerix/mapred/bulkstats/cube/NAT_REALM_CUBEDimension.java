/*
 * Maps each dimension of the NAT realm cube to a slot in a DimensionSet. Every constant declares
 * one value type and, for the string keys, a name-id source. A static block numbers the constants
 * per type in declaration order, keeping each constant's slot in typeIndexMap and the per-type
 * totals in typeLengthMap. newDimensionSet passes those totals and the cube id to Collection.init,
 * and the get and set methods use the stored slot to reach lLong or lString.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum NAT_REALM_CUBEDimension implements DimensionInterface {

	/**
	 * Declaration order fixes the slots: the three ListLong constants get lLong indices 0, 1 and
	 * 2, and the two ListString constants get lString 0 and 1, so inserting or reordering
	 * constants shifts every later slot.
	 */
	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
    METRIC_ID(DataType.ListLong),
    K_REALMNAME(DataType.ListString,"SNT_REALMNAME_BS"),
    K_VPNNAME(DataType.ListString,"SNT_VPNNAME_BS");
    
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource; 
    /**
     * No constant passes a version flag, so this is false for all five, and nameIdSource stays
     * null for the three ID constants.
     */
    boolean version;
    
    NAT_REALM_CUBEDimension(DataType datatype) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	sortorder = SortOrder.DEFAULT;
    }
    
    NAT_REALM_CUBEDimension(DataType datatype, String nameIdSource) {
    	this(datatype);
    	this.nameIdSource = nameIdSource;
    }

    NAT_REALM_CUBEDimension(DataType datatype, Boolean version) {
    	this(datatype);
    	this.version = version;
    }

    NAT_REALM_CUBEDimension(DataType datatype, SortOrder sortorder) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.sortorder = sortorder;
    }

    NAT_REALM_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.nameIdSource = nameIdSource;
    	this.version = version;
    }

    NAT_REALM_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
    	datatypes.add(datatype);
    	this.sortorder = sortorder;
    	this.version = version;
    }

    NAT_REALM_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    	this(datatype, sortorder);
    	this.nameIdSource = nameIdSource;
    }

    NAT_REALM_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Filled only in the static block, because an enum constructor may not read the non-constant
     * static typeLengthMap, so numbering must wait until every constant exists.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    static {
    	// Seeding every type with zero lets the get below unbox safely; an absent key would return
    	// null and the int unboxing would throw.
    	for(DataType d: DataType.values()) {
    		typeLengthMap.put(d, 0);
    	}
    	for(NAT_REALM_CUBEDimension dimension: NAT_REALM_CUBEDimension.values()) {
    		for(DataType d: dimension.getDataTypes()) {
    			// The current count becomes this dimension's slot and the incremented count the
    			// new total, ending at ListLong 3 and ListString 2.
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d,i+1);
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
		d.id = CubeName.NAT_REALM_CUBE.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	    
    /**
     * Meaningful only for the ListLong constants; the K_ constants have no ListLong entry in
     * typeIndexMap, so the lookup yields null.
     */
    public Long getLong(DimensionSet c) {
    	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    
    public void setLong(DimensionSet c, long data) {
    	c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }
    
    public void setLong(DimensionSet c, Long data) {
    	c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }
    
    public String getString(DimensionSet c) {
    	return c.lString.get(typeIndexMap.get(DataType.ListString));
    }
    
    public void setString(DimensionSet c, String data) {
    	c.lString.set(typeIndexMap.get(DataType.ListString),data);
    }

}
