/*
 * Lists the dimension columns of the SAEGW_CUBE and gives each a fixed slot in the typed lists of
 * a DimensionSet. Each constant carries one data type. After all constants exist, the static block
 * counts them per type to derive each constant's index and the required list lengths.
 * newDimensionSet builds a set sized from those lengths, and the accessors use the constant's
 * index to reach its value.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * This enum provides list of all the dimensions available for the cube : SAEGW_CUBE
 * @see com.welmerix.mapred.bulkstats.cube.CubeName.SAEGW_CUBE
 */ 
public enum SAEGW_CUBEDimension implements DimensionInterface{
			
	/**
	 * Long slots 0, 1 and 2 go to these three constants, in declaration order.
	 */
	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
	METRIC_ID(DataType.ListLong),
	
	/**
	 * The four ListString constants get string indices 0 to 3, so K_SAEGW_VPNNAME is at index 3;
	 * adding or moving constants renumbers them.
	 */
	K_SAEGW_SERVID(DataType.ListString, "SNT_SAEGW_SERVID_BS"),
	K_SAEGW_SERVNAME(DataType.ListString, "SNT_SAEGW_SERVNAME_BS"),
	K_SAEGW_VPNID(DataType.ListString, "SNT_SAEGW_VPNID_BS"),
	K_SAEGW_VPNNAME(DataType.ListString, "SNT_SAEGW_VPNNAME_BS"),
	;
	
	/**
	 * Holds one type, added by every constructor; each listed type receives a slot in the static
	 * block.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * The remaining constructors either chain here or repeat this single-type setup before setting
	 * their extra fields.
	 */
	SAEGW_CUBEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	SAEGW_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SAEGW_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	SAEGW_CUBEDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SAEGW_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SAEGW_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SAEGW_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	SAEGW_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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

	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion(){
		return version;
	}

	/**
	 * Written only by the static block; any type this constant does not use maps to null.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Slots needed per data type in a DimensionSet; after the static block ListLong is 3,
	 * ListString is 4 and every other type is 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		// Each type's count is read before it is incremented, giving the first constant of a type
		// index 0 and leaving the count equal to the list length.
		for(SAEGW_CUBEDimension dimension: SAEGW_CUBEDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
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

	/**
	 * creates a DimensionSet for the cube : SAEGW_CUBE
	 * @see com.welmerix.mapred.bulkstats.cube.CubeName.SAEGW_CUBE
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SAEGW_CUBE.getId();
		// The lengths go to Collection.init so that the lists can hold every dimension's index.
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// Only the ListLong constants may call this; for a string constant the index lookup is
		// null, and unboxing it throws NullPointerException.
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		// List.set needs the index to be within the list's current size, otherwise it throws
		// IndexOutOfBoundsException, so the set must already be filled to the lengths in
		// typeLengthMap.
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c) {
		// Only the ListString constants may call this, for the same reason.
		return c.lString.get(this.typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
	}
}
