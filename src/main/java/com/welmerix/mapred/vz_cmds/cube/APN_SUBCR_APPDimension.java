/*
 * Describes the four dimensions of the APN_SUBCR_APP cube, each holding one value of a single
 * DataType, and maps each dimension to its slot in a DimensionSet. The constructors record the
 * type, the sort order, the name-id source and the version flag. The static block then counts the
 * dimensions per type and gives each one its index within that type. newDimensionSet builds a set
 * sized by those counts, and the getters and setters reach a dimension's slot through its index
 * map.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_APPDimension implements DimensionInterface{
	DC(DataType.ListLong)
	,APN(DataType.ListLong)
	,SUBCR(DataType.ListString, "SNT_GENERIC")
	,APP_CATEGORY(DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    /**
     * Count of dimensions per DataType, filled in the static block; with these constants ListLong
     * ends at 3, ListString at 1 and every other type at 0.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    
    APN_SUBCR_APPDimension(DataType datatype)
    {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    APN_SUBCR_APPDimension(DataType datatype, String nameIdSource)
    {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    APN_SUBCR_APPDimension(DataType datatype, Boolean version)
    {
        this(datatype);
        // booleanValue() unboxes the argument, so passing a null Boolean throws
        // NullPointerException.
        this.version = version.booleanValue();
    }


    APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder)
    {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }


	APN_SUBCR_APPDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        
		this.nameIdSource = nameIdSource;
		this.version = version.booleanValue();
	}

	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        
		this.sortorder = sortorder;
		this.version = version.booleanValue();
	}

	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	
	APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version.booleanValue();
	}

    public ArrayList<DataType> getDataTypes()
    {
        return datatypes;
    }

    public SortOrder getSortOrder()
    {
        return sortorder;
    }

    public String getNameIdSource()
    {
        return nameIdSource;
    }

    public boolean isVersion()
    {
        return version;
    }
    
    /**
     * Each constant's map is created while that constant is built, which happens before the static
     * block below runs, so the block finds it ready to fill.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		// Walks the constants in declaration order, so indexes follow that order: DC gets ListLong
		// 0, APN gets 1, APP_CATEGORY gets 2, and SUBCR gets ListString 0.
		for (DimensionInterface dimension: APN_SUBCR_APPDimension.values())
			for (DataType d: dimension.getDataTypes()) {
				// The current count serves as this dimension's index, and after the increment it
				// is the number of slots the type needs.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				
				((APN_SUBCR_APPDimension)dimension).typeIndexMap.put(d, i);
			}
								
	}	
    

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
    
    public static DimensionSet newDimensionSet() {
    	DimensionSet d =  new DimensionSet();
    	d.id = CubeName.APN_SUBCR_APP.getId();
    	// Sizing comes from typeLengthMap, so every index handed out in the static block has a
    	// matching slot.
    	Collection.init(d, typeLengthMap);
        return d;
    }

    public Long getLong(DimensionSet c) {
    	// Only ListLong dimensions hold a ListLong entry; for SUBCR this lookup yields null.
    	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data) {
    	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(DimensionSet c, Long data) {
    	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public String getString(DimensionSet c) {
    	// Only SUBCR holds a ListString index, which is 0 with the current constants.
    	return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data) {
    	c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }
}
