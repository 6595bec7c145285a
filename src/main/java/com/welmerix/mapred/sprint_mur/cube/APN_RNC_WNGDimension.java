/*
 * Describes the six dimensions of the APN_RNC_WNG cube and maps each one to fixed positions inside
 * a DimensionSet. Each constant declares the data types it stores. A static block walks the
 * constants in declaration order, gives each one the next free index for every type it uses, and
 * counts how many slots each type needs. newDimensionSet builds an empty set from those counts and
 * tags it with the cube's id. The getters and setters then read or write at the constant's own
 * index in the matching typed list.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNC_WNGDimension implements DimensionInterface {

    DC(DataType.ListLong), 
    APN(DataType.ListLong),
    /**
     * GGSN and SGSN use the two-type constructor, so each holds both a ListLong slot and a
     * ListString slot. CELL_SECTOR holds only a ListString slot.
     */
    GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
    SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
    RNC(DataType.ListLong),
    CELL_SECTOR(DataType.ListString, "SNT_GENERIC"),
    ;
	
	/**
	 * The order of this list matters, because the static block hands out slots in exactly this
	 * order.
	 */
	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    /**
     * Stays false for every constant here, since none of them uses a Boolean constructor.
     */
    boolean version;
	
	APN_RNC_WNGDimension(DataType datatype){
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
	}
	
	APN_RNC_WNGDimension(DataType datatype, String nameIdSource){
	    this(datatype);
	    this.nameIdSource = nameIdSource;
	}
	
    APN_RNC_WNGDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }
	
	APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder){
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
    APN_RNC_WNGDimension(DataType datatype, String nameIdSource, Boolean version){
        datatypes=new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder, Boolean version){
        datatypes=new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
	APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
	    this(datatype, sortorder);
	    this.nameIdSource = nameIdSource;
	}
	
	APN_RNC_WNGDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
	
	/**
	 * Builds a two-element type list, which gives the dimension one slot in each of the two typed
	 * lists.
	 */
	APN_RNC_WNGDimension(DataType datatype1, DataType datatype2){
		datatypes=new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
        sortorder = SortOrder.DEFAULT;
	}
	
	APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, String nameIdSource){
	    this(datatype1, datatype2);
	    this.nameIdSource = nameIdSource;
	}
	
	APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder){
		datatypes=new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, Boolean version){
        datatypes=new ArrayList<DataType>(2);
        datatypes.add(datatype1);
        datatypes.add(datatype2);
        this.version = version;
    }
	
	APN_RNC_WNGDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version){
	    this(datatype1, datatype2);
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
	 * This instance initializer runs inside every constructor, so each constant's map already
	 * exists, empty, when the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Static fields are initialized only after all enum constants are built, so no constructor may
	 * use this map: it is still null while they run.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// Assign each dimension its slot within the per-type lists and count the slots per type
	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Worked trace: ListLong indices go DC 0, APN 1, GGSN 2, SGSN 3, RNC 4, for a count of 5.
		// ListString indices go GGSN 0, SGSN 1, CELL_SECTOR 2, for a count of 3. Inserting or
		// reordering constants shifts the slots of later ones.
		for(APN_RNC_WNGDimension dimension: APN_RNC_WNGDimension.values())
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
	}
	
	/**
	 * Returns the enum's own map rather than a copy, so any change a caller makes alters the
	 * lookups for every later access.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
    public Integer getIndex(DataType d) {
        return typeIndexMap.get(d);
    }
    
    /**
     * Passes the per-type slot counts to Collection.init, which here are 5 ListLong and 3
     * ListString.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.APN_RNC_WNG.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }
    
    /**
     * Use only on a dimension that has a ListLong slot. For CELL_SECTOR the index lookup yields
     * null.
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
	
    /**
     * Use only on GGSN, SGSN or CELL_SECTOR, which are the only dimensions with a ListString
     * index.
     */
    public String getString(DimensionSet c){
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }
    
    public void setString(DimensionSet c, String data){
        c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }
    
}
