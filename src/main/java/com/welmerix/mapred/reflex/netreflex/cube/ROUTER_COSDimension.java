/*
 * Lists the dimensions of the router COS cube, each holding a single data type, and gives each one
 * a slot in the DimensionSet list for that type. The static block numbers the dimensions' types in
 * ordinal order, and its totals size the sets that newDimensionSet creates and tags with the
 * cube's id. The accessors then reach each dimension's value through its own index.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ROUTER_COSDimension implements DimensionInterface {


	/**
	 * All six dimensions use ListLong, so the static block gives them ListLong indices 0 through 5
	 * in declaration order and sets the ListLong count to 6.
	 */
	IngressRouter(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	CosValue(DataType.ListLong),
	CosType(DataType.ListLong),
	CosValueUnchanged(DataType.ListLong),
	IsIpv6(DataType.ListLong);

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * Stores the type in a one-element list; this constructor and those chaining to it use
     * SortOrder.DEFAULT.
     */
    ROUTER_COSDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }

    ROUTER_COSDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    ROUTER_COSDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }


	ROUTER_COSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	ROUTER_COSDimension(DataType datatype, String nameIdSource, Boolean version) {
	    datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    ROUTER_COSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

	ROUTER_COSDimension(DataType datatype, SortOrder sortorder , String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	ROUTER_COSDimension(DataType datatype, SortOrder sortorder , String nameIdSource, Boolean version) {
        this(datatype,sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}


	public SortOrder getSortOrder() {
		return sortorder;
	}
	public String getNameIdSource(){
		return nameIdSource;
	}

    public boolean isVersion() {
        return version;
    }
	/**
	 * Slot count per data type summed over all dimensions; types no dimension uses stay at zero.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values()){
			typeLengthMap.put(d,0);
		}
		for(ROUTER_COSDimension dimension : ROUTER_COSDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				// typeIndexMap is an instance field initialized as each constant is constructed,
				// and the constants are built before this static block runs, so it is already
				// non-null here.
				dimension.typeIndexMap.put(d,i);
			}
		}	
	}
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

	/**
	 * Returns the live map, not a copy.
	 */
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	/**
	 * Returns null for a type this dimension does not hold.
	 */
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	/**
	 * Gives the set the cube's id and sizes its lists from the per-type totals, which is what lets
	 * every dimension's index address a slot.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.ROUTER_COS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Uses the dimension's ListLong index, 0 to 5 by declaration order.
	 */
	public Long getLong(DimensionSet c) {
		
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));	
	}
	public void setLong(DimensionSet c,long data) {
		
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);	
	}
	public void setLong(DimensionSet c,Long data) {
		
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);	
	}


}
