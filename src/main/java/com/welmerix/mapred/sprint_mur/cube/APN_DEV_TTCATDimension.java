/*
 * Declares the four dimensions of the APN_DEV_TTCAT cube, each holding one ListLong value, and
 * fixes where each value sits inside a DimensionSet. The static block numbers the constants in
 * declaration order, giving DC index 0, APN 1, DEVICE 2 and TT_APP_CAT 3 in the ListLong list, and
 * leaves typeLengthMap with ListLong at 4 and all other types at 0. newDimensionSet builds a set
 * sized from those counts and tagged with this cube's id. getLong and setLong reach a value
 * through the constant's index, so the set they touch should come from newDimensionSet.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_DEV_TTCATDimension implements DimensionInterface {
	 DC(DataType.ListLong)
	,APN(DataType.ListLong)
	,DEVICE(DataType.ListLong)
	,TT_APP_CAT(DataType.ListLong)

	
	;
	
	
	
    /**
     * Holds exactly one entry, the type given to the constructor; the static block numbers one
     * slot for each entry.
     */
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    
    
       // Constructor for default Sort Order,nameIdSource,version.
    APN_DEV_TTCATDimension(DataType datatype){
		 this.datatypes   = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 
		 // Constructors that chain through this one inherit the DEFAULT order.
		 this.sortorder = SortOrder.DEFAULT;
	 }


		 
		 // constructor for nameIdSource
	 APN_DEV_TTCATDimension(DataType datatype,String nameIdSource){
		 
		 this(datatype);
		 
		 this.nameIdSource = nameIdSource;
	 }
	 
	 // constructor for Version
	 APN_DEV_TTCATDimension(DataType datatype,Boolean version){
		 
		 this(datatype);
		 
		 // The Boolean is unboxed into the primitive field, so a null version throws
		 // NullPointerException here.
		 this.version = version;
	 }
	 
	 
	 // constructor for SortOrder
	 APN_DEV_TTCATDimension(DataType datatype,SortOrder sortorder){
		 this.datatypes   = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 
		 this.sortorder = sortorder;
	 }

	 
	 
	 // constructor with version and nameIdSource
	 APN_DEV_TTCATDimension(DataType datatype, String nameIdSource, Boolean version){
		 this.datatypes   = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 
		 this.nameIdSource = nameIdSource;
		 this.version = version;
	 }

	
	
	 // constructor with sortorder and version
	 APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, Boolean version){
		 this.datatypes   = new ArrayList<DataType>(1);
		 this.datatypes.add(datatype);
		 
		 this.sortorder = sortorder;
		 this.version = version;
	 }

	
	
	 // constructor with nameIdSource and sortorder 
	 APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		 this(datatype, sortorder);
		 
		 this.nameIdSource = nameIdSource;
	 }
	 
	 // the final constructor that will have all the parameters
	 APN_DEV_TTCATDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		 this(datatype, sortorder);
		 
		 this.nameIdSource = nameIdSource;
		 this.version = version;
	 }
	
	 
	 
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
     * Filled by the static block once all constants exist; maps each type this dimension uses to
     * its position in that type's list in a DimensionSet.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
   
	
	/**
	 * Static initializers run in textual order, so this map exists before the block below fills
	 * it.
	 */
	static EnumMap<DataType, Integer>typeLengthMap= new EnumMap<DataType, Integer>(DataType.class);

	static{


		// Seeding every type with 0 lets the get-and-increment below unbox without a missing
		// entry.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		for (APN_DEV_TTCATDimension dimension : APN_DEV_TTCATDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				// The current count becomes this dimension's index, then grows by one; for
				// TT_APP_CAT, the fourth constant, i is 3 and the ListLong count becomes 4.
				int i= typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}   
		
	}


	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}


	public static DimensionSet newDimensionSet(){
		DimensionSet d =  new DimensionSet();
		// Tags the set with this cube's id from CubeName.
		d.id=CubeName.APN_DEV_TTCAT.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	/**
	 * Every constant here uses ListLong, so the lookup finds an index and this returns the value
	 * in that dimension's slot.
	 */
	public Long getLong(DimensionSet c) {
			return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data );
	}
}
