/*
 * Describes the six dimensions of the GLEANING_SRC_IPV6 cube and maps each one to a slot in a
 * DimensionSet. After all constants exist, the static block numbers the constants within each data
 * type in declaration order and counts them per type. newDimensionSet passes those counts to
 * Collection.init, and the accessors read or write a constant's slot in the set's per-type list,
 * so the declaration order fixes the layout.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANING_SRC_IPV6Dimension implements DimensionInterface {

	ExporterId(DataType.ListLong),
	/**
	 * IPV6 is the only string dimension, so it gets slot 0 of the string list. The five long
	 * dimensions take long slots 0 to 4 in order; for example IF gets 1 and DstAs gets 4.
	 */
	IPV6(DataType.ListString, "SNT_SGSN_IP"),
	IF(DataType.ListLong),
	PrefixLen(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	DstAs(DataType.ListLong);
    
    
    /**
     * Only this constructor and the ones that chain to it set the sort order to DEFAULT.
     */
    GLEANING_SRC_IPV6Dimension (DataType datatype){
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }

    GLEANING_SRC_IPV6Dimension (DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    /**
     * The Boolean is unboxed into the primitive version field, which otherwise stays false.
     */
    GLEANING_SRC_IPV6Dimension (DataType datatype, Boolean version) {
    	this(datatype);
    	this.version = version;
    }
    
    GLEANING_SRC_IPV6Dimension (DataType datatype, SortOrder sortorder) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    GLEANING_SRC_IPV6Dimension (DataType datatype, String nameIdSource, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    GLEANING_SRC_IPV6Dimension (DataType datatype, SortOrder sortorder, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    GLEANING_SRC_IPV6Dimension (DataType datatype, SortOrder sortorder, String nameIdSource){
    	this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    GLEANING_SRC_IPV6Dimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
    	this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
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
     * Holds the per-type count of dimensions, for example ListLong 5 and ListString 1. It must be
     * declared above the static block so it is already initialized when that block runs.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    // Gives each dimension its position within the list of its data type
    static {
    	for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
   		// This runs only after every constant is constructed, because an enum constructor may not
   		// read this static map. Each type takes the current count as its slot and then raises the
   		// count by one.
   		for(GLEANING_SRC_IPV6Dimension di: GLEANING_SRC_IPV6Dimension.values()) {
			for (DataType d : di.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				di.typeIndexMap.put(d, i);
			}
			
   		}
    }
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	return typeIndexMap;
    }
    
    public Integer getIndex(DataType d) {
    	return typeIndexMap.get(d);
    }
    
    /**
     * Builds an empty set tagged with this cube's id and sized from the per-type counts.
     */
    public static DimensionSet newDimensionSet() {
    	DimensionSet d = new DimensionSet();
    	d.id = CubeName.GLEANING_SRC_IPV6.getId();
    	Collection.init(d, typeLengthMap);
    	return d;
    }

    /**
     * Only the five long dimensions have a ListLong entry in their index map, so this accessor is
     * meaningful only for them.
     */
    public Long getLong(DimensionSet c) {
    	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data) {
    		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
    public void setLong(DimensionSet c, Long data) {
    	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
    /**
     * Only IPV6 has a ListString slot in its index map, so only it can use this accessor.
     */
    public String getString(DimensionSet c) {
    	return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data) {
    		c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }

}
