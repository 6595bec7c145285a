/*
 * Lists the dimensions of one cube, each holding a single value of one data type, and maps each
 * onto a slot of a shared DimensionSet. The static block walks the constants in declaration order
 * and numbers each dimension's slot within its data type's list. It stores that number in the
 * constant's own typeIndexMap. newDimensionSet tags a fresh set with the cube's id and sizes it
 * from the per-type counts, after which the typed accessors read and write through those slot
 * numbers.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum VPN_TMP_LossyCounting_HHDimension implements DimensionInterface{


	TYPE(DataType.ListLong),
	/**
	 * The second argument fills nameIdSource; sortorder falls back to DEFAULT through the
	 * one-argument constructor.
	 */
	VpnName(DataType.ListString,"SNT_VPN"),
	IsIpv6(DataType.ListLong);
	
	 	ArrayList<DataType> datatypes;
		SortOrder sortorder;
		String nameIdSource;
		/**
		 * False unless a version-taking constructor sets it.
		 */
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
    	
        VPN_TMP_LossyCounting_HHDimension(DataType datatype){
        	datatypes = new ArrayList<DataType>(1);
            datatypes.add(datatype);
        	sortorder = SortOrder.DEFAULT;
        }
        
        VPN_TMP_LossyCounting_HHDimension (DataType datatype,String nameIdSource){
        	this(datatype);
        	this.nameIdSource = nameIdSource;
        }
        
        VPN_TMP_LossyCounting_HHDimension (DataType datatype,Boolean version){
        	this(datatype);
        	this.version = version;
        }
        
        /**
         * Constructors that don't chain to the one-argument form set sortorder only from their
         * argument; the (type, nameIdSource, version) form leaves it null.
         */
        VPN_TMP_LossyCounting_HHDimension (DataType datatype,SortOrder sortorder){
        	datatypes = new ArrayList<DataType>(1);
            datatypes.add(datatype);
        	this.sortorder = sortorder;
        }

    	VPN_TMP_LossyCounting_HHDimension (DataType datatype,String nameIdSource,Boolean version){
    		datatypes = new ArrayList<DataType>(1);
            datatypes.add(datatype);
        	this.nameIdSource = nameIdSource;
        	this.version = version;
        }
    	
    	VPN_TMP_LossyCounting_HHDimension (DataType datatype,SortOrder sortorder,Boolean version){
    		datatypes = new ArrayList<DataType>(1);
            datatypes.add(datatype);
        	this.sortorder = sortorder;
        	this.version = version;
        }

    	VPN_TMP_LossyCounting_HHDimension (DataType type, SortOrder sortorder, String nameIdSource){
        	this(type,sortorder);
        	this.nameIdSource = nameIdSource;
        }
        
    	VPN_TMP_LossyCounting_HHDimension (DataType type, SortOrder sortorder, String nameIdSource,Boolean version){
    		this(type,sortorder);
    		this.nameIdSource = nameIdSource;
    		this.version = version;
    	}
    	
    /**
     * Counts slots per data type across all dimensions, with each type starting at zero.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d,0);
		for(VPN_TMP_LossyCounting_HHDimension dimension : VPN_TMP_LossyCounting_HHDimension.values()){
			for(DataType d : dimension.getDataTypes())
			{
				// With the current constants, TYPE gets ListLong index 0, VpnName gets ListString
				// index 0 and IsIpv6 gets ListLong index 1, which leaves counts of 2 for ListLong
				// and 1 for ListString.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * As an instance field initializer, this runs as each constant is built, so it exists before
	 * the static block fills it even though it comes later in the file.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	/**
	 * Sets must be built here so that their list sizes match the indices assigned above.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.VPN_TMP_LossyCounting_HH.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	
	/**
	 * For a dimension of another type, such as VpnName, the ListLong lookup gives null.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
    public String getString(DimensionSet c){
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	
	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

    
}
