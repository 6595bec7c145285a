/*
 * Describes the five dimensions of the RAT_SUBCR_DEV_APP cube and gives each one a slot in a
 * DimensionSet's per-type value lists. The static initializer walks the constants in declaration
 * order and numbers them separately for each DataType. It keeps the per-type totals in
 * typeLengthMap. newDimensionSet sizes a new set from those totals and tags it with the cube id,
 * and the get and set methods reach a constant's value through its slot index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_DEV_APPDimension implements DimensionInterface {

  	DC( DataType.ListLong ),
    RAT( DataType.ListLong ),
    SUBCR( DataType.ListString , "SNT_GENERIC"),
    APP_CATEGORY( DataType.ListLong ),
    DEVICE( DataType.ListLong );
	/**
	 * Every constructor adds exactly one type, so this list always has a single entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	RAT_SUBCR_DEV_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCR_DEV_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_DEV_APPDimension(DataType datatype, Boolean version) {
		this(datatype);		
		this.version = version;
	}
	
	RAT_SUBCR_DEV_APPDimension(DataType datatype, SortOrder sortorder) {		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCR_DEV_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SUBCR_DEV_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCR_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}

	public SortOrder getSortOrder() {
		return this.sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return this.version;
	}
	
	
	static EnumMap<DataType, Integer> typeLengthMap;
    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d : DataType.values()) {
        	typeLengthMap.put(d, 0);
        }
        // Constants are built before this block runs, so values() and each constant's typeIndexMap
        // already exist here. Traced: DC takes ListLong slot 0, RAT slot 1, SUBCR ListString slot
        // 0, APP_CATEGORY ListLong slot 2 and DEVICE ListLong slot 3, giving totals of 4 longs and
        // 1 string. Reordering or inserting constants shifts these slots.
        for(RAT_SUBCR_DEV_APPDimension dimension : RAT_SUBCR_DEV_APPDimension.values()) {
            for(DataType d: dimension.getDataTypes()) {
            	// After the increment, i-1 is the slot just claimed for this type.
            	int i = typeLengthMap.get(d);
            	typeLengthMap.put(d, ++i);
            	dimension.typeIndexMap.put(d, i-1);
            }
        }
    }
    
    public static DimensionSet newDimensionSet() {
 	   DimensionSet d = new DimensionSet();
 	   d.id = CubeName.RAT_SUBCR_DEV_APP.getId();
 	   Collection.init(d, typeLengthMap);
 	   return d;
 	}
 	
	/**
	 * A type the constant does not carry has no entry, so getIndex returns null for it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	
    /**
     * Meant for constants typed ListLong; SUBCR has no ListLong index.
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
 	 * Only SUBCR holds a ListString slot, so only it should use these string accessors.
 	 */
 	public String getString(DimensionSet c) {
 	   return c.lString.get(typeIndexMap.get(DataType.ListString));
 	}
 	
 	public void setString(DimensionSet c, String data) {
 	   c.lString.set(typeIndexMap.get(DataType.ListString), data);
 	}
}
