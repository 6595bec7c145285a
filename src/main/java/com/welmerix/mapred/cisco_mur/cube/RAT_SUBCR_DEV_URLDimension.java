/*
 * Lists the five dimensions of a cube as enum constants, each holding one DataType, a sort order,
 * an optional name-id source and a version flag. A static block runs after the constants exist. It
 * assigns each dimension a slot index within its type and counts slots per type. newDimensionSet
 * builds a DimensionSet from those counts and tags it with this cube's id. The getters and setters
 * read or write a dimension's value at its slot, so a DimensionSet should come from this enum's
 * newDimensionSet.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_DEV_URLDimension implements DimensionInterface {
	
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	/**
	 * SUBCR is the only String dimension here and the only one with a name-id source; the rest are
	 * ListLong with no source.
	 */
	SUBCR(DataType.ListString, "SNT_GENERIC"),
	URL_CATEGORY(DataType.ListLong),
	DEVICE(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor with a version argument sets it; no constant here passes
	 * one.
	 */
	boolean version;
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	RAT_SUBCR_DEV_URLDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Unlike the constructors that chain to the one-argument form, this one leaves sortorder null.
	 */
	RAT_SUBCR_DEV_URLDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCR_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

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
	
	@Override
	public boolean isVersion()
	{
		return version;
	}
	
	
	
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    /**
     * Per-constant field, created during construction and filled by the static block below.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    
    /**
     * Walking the constants in order, DC gets ListLong 0, RAT 1, SUBCR gets ListString 0,
     * URL_CATEGORY gets ListLong 2 and DEVICE 3. That leaves counts of 4 for ListLong, 1 for
     * ListString and 0 for every other type.
     */
    static
    {
    	for(DataType d : DataType.values())
    	{
    		typeLengthMap.put(d, 0);
    	}
    	
    	for(RAT_SUBCR_DEV_URLDimension dimension : RAT_SUBCR_DEV_URLDimension.values())
    	{
    		for(DataType d : dimension.getDataTypes())
    		{
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d, i+1);
    			dimension.typeIndexMap.put(d, i);
    		}
    	}
    }
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
		
	@Override
	public Integer getIndex(DataType d) {
		
		// Yields null for any type other than this dimension's own.
		return typeIndexMap.get(d);
	}
	
	
	 public static DimensionSet newDimensionSet()
	    {
	        DimensionSet d = new DimensionSet();
	        // Tags the set with this cube's id before its lists are set up from the counts.
	        d.id = CubeName.RAT_SUBCR_DEV_URL.getId();
	        Collection.init(d, typeLengthMap);
	        return d;
	    }

	   
	    /**
	     * Valid only for ListLong dimensions; for SUBCR the index lookup yields null.
	     */
	    public Long getLong(DimensionSet c)
	    {
	    	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	    }
	    
		public void setLong(DimensionSet c, long data)
		{
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		
		public void setLong(DimensionSet c, Long data)
		{
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		
	    /**
	     * Valid only for SUBCR, the one ListString dimension; the others have no ListString index.
	     */
	    public String getString(DimensionSet c)
	    {
	    	return c.lString.get(typeIndexMap.get(DataType.ListString));
	    }
	    
	    public void setString(DimensionSet c, String data)
	    {
	    	c.lString.set(typeIndexMap.get(DataType.ListString), data);
	    }
	    
}
