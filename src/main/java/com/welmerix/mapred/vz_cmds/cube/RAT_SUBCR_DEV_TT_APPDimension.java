/*
 * Describes the five dimensions of the RAT_SUBCR_DEV_TT_APP cube and gives each one a slot in a
 * DimensionSet's per-type value lists. The static initializer walks the constants in declaration
 * order and counts them separately for each DataType. It stores the totals in typeLengthMap and
 * each constant's position in its own typeIndexMap. newDimensionSet sizes a new set from those
 * totals and tags it with this cube's id, and the get and set methods read or write a constant's
 * value at its slot index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_DEV_TT_APPDimension implements DimensionInterface {

  	DC( DataType.ListLong ),
    RAT( DataType.ListLong ),
    SUBCR( DataType.ListString , "SNT_GENERIC"),
    TT_APP_CAT( DataType.ListLong ),
    DEVICE( DataType.ListLong );
	/**
	 * Every constructor adds exactly one type, so this list always holds one entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);		
		this.version = version;
	}
	
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder) {		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
        // The constants already exist when this block runs, along with their typeIndexMap
        // instances. Traced: DC takes ListLong slot 0, RAT slot 1, SUBCR ListString slot 0,
        // TT_APP_CAT ListLong slot 2 and DEVICE ListLong slot 3, for totals of 4 longs and 1
        // string. Changing the declaration order changes these slots.
        for(RAT_SUBCR_DEV_TT_APPDimension dimension : RAT_SUBCR_DEV_TT_APPDimension.values()) {
            for(DataType d: dimension.getDataTypes()) {
            	// The count for this type so far; once incremented, i-1 is the slot this dimension
            	// now owns.
            	int i = typeLengthMap.get(d);
            	typeLengthMap.put(d, ++i);
            	dimension.typeIndexMap.put(d, i-1);
            }
        }
    }
    
    public static DimensionSet newDimensionSet() {
 	   DimensionSet d = new DimensionSet();
 	   d.id = CubeName.RAT_SUBCR_DEV_TT_APP.getId();
 	   Collection.init(d, typeLengthMap);
 	   return d;
 	}
 	
	/**
	 * Only the static block fills this, so a type the constant lacks maps to null.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	
    /**
     * For the ListLong constants only; SUBCR has no ListLong index.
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
 	 * SUBCR is the only constant with a ListString slot, so these string accessors apply to it
 	 * alone.
 	 */
 	public String getString(DimensionSet c) {
 	   return c.lString.get(typeIndexMap.get(DataType.ListString));
 	}
 	
 	public void setString(DimensionSet c, String data) {
 	   c.lString.set(typeIndexMap.get(DataType.ListString), data);
 	}
}
