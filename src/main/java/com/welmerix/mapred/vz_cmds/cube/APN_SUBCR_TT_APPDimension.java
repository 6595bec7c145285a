/*
 * Defines the four dimensions of the APN_SUBCR_TT_APP cube, each storing one value of one
 * DataType, and works out where each value sits inside a DimensionSet. The constructors set the
 * type, the sort order, the name-id source and the version flag. The static block assigns each
 * dimension an index within its type and totals the slots per type. newDimensionSet uses those
 * totals to build a set, and the accessors read and write each slot by that index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_TT_APPDimension implements DimensionInterface{
	DC(DataType.ListLong)
	,APN(DataType.ListLong)
	,SUBCR(DataType.ListString, "SNT_GENERIC")
	,TT_APP_CAT(DataType.ListLong)
	;
	
	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    /**
     * Slots needed per DataType, built in the static block: 3 for ListLong, 1 for ListString and 0
     * for the rest.
     */
    static EnumMap<DataType, Integer> typeLengthMap;
    
    APN_SUBCR_TT_APPDimension(DataType datatype)
    {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    APN_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource)
    {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    APN_SUBCR_TT_APPDimension(DataType datatype, Boolean version)
    {
        this(datatype);
        // A null Boolean here fails with NullPointerException when it is unboxed.
        this.version = version.booleanValue();
    }


    APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder)
    {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }


    APN_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        
		this.nameIdSource = nameIdSource;
		this.version = version.booleanValue();
	}

	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        
		this.sortorder = sortorder;
		this.version = version.booleanValue();
	}

	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}


	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * The map is created with each constant, ahead of the static block, which fills it afterwards.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		
		// Declaration order decides the indexes: DC is ListLong 0, APN is 1, TT_APP_CAT is 2, and
		// SUBCR is ListString 0.
		for (DimensionInterface dimension: APN_SUBCR_TT_APPDimension.values())
			for (DataType d: dimension.getDataTypes()) {
				// The value read before the increment becomes this dimension's index, so the
				// indexes of one type run 0, 1, 2 with no gaps.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				
				((APN_SUBCR_TT_APPDimension)dimension).typeIndexMap.put(d, i);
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
    	// Tags the new set with this cube's id, and the counts passed next size its typed lists.
    	d.id = CubeName.APN_SUBCR_TT_APP.getId();
    	Collection.init(d, typeLengthMap);
        return d;
    }

    public Long getLong(DimensionSet c) {
    	// The index exists only for ListLong dimensions; SUBCR has no ListLong entry, so the
    	// lookup returns null.
    	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data) {
    	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(DimensionSet c, Long data) {
    	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public String getString(DimensionSet c) {
    	// SUBCR is the only dimension with a ListString index, which is 0 with the current
    	// constants.
    	return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data) {
    	c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }
}
