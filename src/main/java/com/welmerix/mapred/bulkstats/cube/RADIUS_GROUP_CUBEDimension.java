/*
 * Lists the dimension columns of the RADIUS_GROUP_CUBE and gives each one a fixed slot in the
 * typed lists of a DimensionSet. Every constant declares a single data type. The static block runs
 * after all constants are built; it counts constants per data type to find each constant's index
 * within that type's list and how long each list must be. newDimensionSet sizes a new set from
 * those counts, and each constant's getters and setters read or write the slot at its own index.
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
 * This enum provides list of all the dimensions available for the cube : RADIUS_GROUP_CUBE
 * @see com.welmerix.mapred.bulkstats.cube.CubeName.RADIUS_GROUP_CUBE
 */ 
public enum RADIUS_GROUP_CUBEDimension implements DimensionInterface{
			
	/**
	 * The three ListLong constants take long slots 0, 1 and 2, in declaration order.
	 */
	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
	METRIC_ID(DataType.ListLong),
	/**
	 * The seven ListString constants take string slots 0 to 6 in declaration order, so K_VPNNAME
	 * reads index 6; inserting or reordering constants shifts these indices.
	 */
	K_GROUP(DataType.ListString, "SNT_GROUP_BS"),
	K_IPADDR(DataType.ListString, "SNT_IPADDR_BS"),
	K_NASIPADDR(DataType.ListString, "SNT_NASIPADDR_BS"),
	K_PORT(DataType.ListString, "SNT_PORT_BS"),
	K_SERVERTYPE(DataType.ListString, "SNT_SERVERTYPE_BS"),
	K_VPNID(DataType.ListString, "SNT_VPNID_BS"),
	K_VPNNAME(DataType.ListString, "SNT_VPNNAME_BS"),
	;
	
	/**
	 * Always a one-element list, because every constructor adds exactly one type; the static block
	 * assigns one slot for each type listed here.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * The other constructors either chain to this single-type setup or repeat it, and then add
	 * their extra fields.
	 */
	RADIUS_GROUP_CUBEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RADIUS_GROUP_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RADIUS_GROUP_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RADIUS_GROUP_CUBEDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RADIUS_GROUP_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RADIUS_GROUP_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RADIUS_GROUP_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RADIUS_GROUP_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Filled once by the static block; a data type this constant does not use maps to null.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Number of slots a DimensionSet needs for each data type; it ends at ListLong 3, ListString 7
	 * and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		// The counter is read before it is incremented, so the first constant of a type gets index
		// 0 and the final count equals the list length.
		for(RADIUS_GROUP_CUBEDimension dimension: RADIUS_GROUP_CUBEDimension.values()){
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
	 * creates a DimensionSet for the cube : RADIUS_GROUP_CUBE
	 * @see com.welmerix.mapred.bulkstats.cube.CubeName.RADIUS_GROUP_CUBE
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RADIUS_GROUP_CUBE.getId();
		// The per-type lengths go to Collection.init so that each list can be sized to cover every
		// dimension index.
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// Valid only for the ListLong constants; for a string constant the lookup yields null, and
		// unboxing null to an int index throws NullPointerException.
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		// List.set replaces an element that already exists, and throws IndexOutOfBoundsException
		// past the end, so the set's lists must already be filled to the lengths in typeLengthMap.
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c) {
		// Valid only for the ListString constants, for the same unboxing reason as getLong.
		return c.lString.get(this.typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
	}
}
