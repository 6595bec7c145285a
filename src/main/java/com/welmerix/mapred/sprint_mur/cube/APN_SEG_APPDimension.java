/*
 * Describes the four dimensions of the APN_SEG_APP cube and their positions inside a DimensionSet.
 * Every constant stores a single ListLong, so a static block numbers them 0 to 3 in declaration
 * order and records a ListLong count of 4. newDimensionSet builds a set from those counts tagged
 * with this cube's id, and getLong and setLong address each dimension's own slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SEG_APPDimension implements DimensionInterface {

    /**
     * Slots follow declaration order: DC 0, APN 1, APP_CATEGORY 2, SEGMENT 3. Inserting or
     * reordering constants shifts later slots.
     */
    DC(DataType.ListLong), 
    APN(DataType.ListLong),    
    APP_CATEGORY(DataType.ListLong),
    SEGMENT(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    /**
     * Every constant uses the one-argument constructor, so nameIdSource stays null, version stays
     * false and sortorder is DEFAULT.
     */
    String nameIdSource;
    boolean version;
	
	APN_SEG_APPDimension(DataType datatype){
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
	}
	
	APN_SEG_APPDimension(DataType datatype, String nameIdSource){
	    this(datatype);
	    this.nameIdSource = nameIdSource;
	}
	
    APN_SEG_APPDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }
	
	APN_SEG_APPDimension(DataType datatype, SortOrder sortorder){
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
    APN_SEG_APPDimension(DataType datatype, String nameIdSource, Boolean version){
        datatypes=new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    APN_SEG_APPDimension(DataType datatype, SortOrder sortorder, Boolean version){
        datatypes=new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
	APN_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
	    this(datatype, sortorder);
	    this.nameIdSource = nameIdSource;
	}
	
	APN_SEG_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
	
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	
    public SortOrder getSortOrder(){
    	return sortorder;
    }
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
	    return version;
	}
	
	/**
	 * Created inside every constructor, so each constant's map exists before the static block
	 * fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Initialized only after the constants are built, so constructors cannot use it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// Assign each dimension its slot within the per-type lists and count the slots per type
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Every other type's count stays 0 here, because no dimension declares anything but
		// ListLong.
		for(APN_SEG_APPDimension dimension: APN_SEG_APPDimension.values())
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
    public Integer getIndex(DataType d) {
        return typeIndexMap.get(d);
    }
    
    /**
     * Passes a count of 4 ListLong slots and zero for all other types to Collection.init.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.APN_SEG_APP.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }
    
    /**
     * Each dimension owns exactly one ListLong slot, so the index lookup always finds an entry for
     * these constants.
     */
    public Long getLong(DimensionSet c){
	    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
    public void setLong(DimensionSet c, Long data){
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
	
    
}
