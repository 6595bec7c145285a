package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Each dimension's place in this list fixes its slot. RR_CAMP_NME is ListLong slot 0, and the five
 * string dimensions take ListString slots 0 to 4 in the order written here.
 */
public enum RR_CAMPAIGN_CUBEDimension implements DimensionInterface {
	RR_CAMP_NME																(DataType.ListLong)	,
	/**
	 * The second argument is stored as nameIdSource. The only text here is the given string, and
	 * nothing in this file reads it.
	 */
	RR_CAMP_IMSI															(DataType.ListString,	"SNT_SUBSCRIBER")	,
	RR_LIAB_CD																(DataType.ListString,	"SNT_GENERIC")	,
	RR_CAMP_DEVICE															(DataType.ListString,	"SNT_GENERIC")	,
	RR_OS																	(DataType.ListString,	"SNT_GENERIC")	,
	RR_MDN																	(DataType.ListString,	"SNT_GENERIC");
	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Dimensions built through this path get SortOrder.DEFAULT. The nameIdSource-only constructor
	 * chains here, so all constants in this enum have the default order.
	 */
	RR_CAMPAIGN_CUBEDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	RR_CAMPAIGN_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so a null argument throws during enum
	 * initialisation.
	 */
	RR_CAMPAIGN_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RR_CAMPAIGN_CUBEDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RR_CAMPAIGN_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RR_CAMPAIGN_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RR_CAMPAIGN_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RR_CAMPAIGN_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled only by the static block, after all constants exist.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	
	/**
	 * After the static block runs, ListLong is 1, ListString is 5 and every other type is 0.
	 * DimensionSets are sized from this map.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Slots per type are numbered in declaration order. Adding a dimension of an existing type
		// in the middle of the list shifts the indices of those after it.
		for(RR_CAMPAIGN_CUBEDimension dimension : RR_CAMPAIGN_CUBEDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	};
	
	
	/**
	 * Tags the set with RR_CAMPAIGN_CUBE's id so it is not mixed up with sets from other cubes.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_CAMPAIGN_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	
	
	/**
	* This function is used for the dimensions which are of the type String
	* Returns the String value of the dimension
	*/
	public String getString(DimensionSet c){
		// Valid only for the string dimensions; on RR_CAMP_NME the lookup is null and unboxing it
		// throws.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	/**
	* This function is used for the dimensions which are of the type String
	* Sets the String value of the dimension to the data passed as parameter
	*/
	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

	/**
	* This function is used for the dimensions which are of the type Long
	* Returns the Long value of the dimension
	*/
	public Long getLong(DimensionSet c){
		// Valid only for RR_CAMP_NME, the one ListLong dimension.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	/**
	* This function is used for the dimensions which are of the type Long
	* Sets the Long value of the dimension to the data passed as parameter
	*/
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	* This function is used for the dimensions which are of the type Long
	* Sets the Long value of the dimension to the data passed as parameter
	*/
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}



}
