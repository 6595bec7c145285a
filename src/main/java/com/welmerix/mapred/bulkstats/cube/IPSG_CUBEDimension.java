/*
 * Describes the seven key columns of one cube as enum constants, each holding one value type, an
 * optional name-id source string, a sort order and a version flag. When the enum class
 * initializes, its static block walks the constants in declaration order and gives each one a slot
 * index within the list for its type, counting the slots used per type. newDimensionSet builds an
 * empty key record tagged with the cube id and initialized from those counts. The typed get and
 * set methods then read or write each constant's own slot in such a record.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IPSG_CUBEDimension implements DimensionInterface{
	GATEWAY_ID(DataType.ListLong),SCHEMA_ID(DataType.ListLong),METRIC_ID(DataType.ListLong),K_RAD_SERVADDR(DataType.ListString,"SNT_RAD_SERVADDR_BS"),K_RAD_SERVPORT(DataType.ListString,"SNT_RAD_SERVPORT_BS"),K_SERVNAME(DataType.ListString,"SNT_SERVNAME_BS"),K_VPNNAME(DataType.ListString,"SNT_VPNNAME_BS");
	/**
	 * Every constructor puts exactly one type here, so the static block hands each constant one
	 * slot.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Base form used by all seven constants through the two-argument form: sort order DEFAULT,
	 * version false, and no name-id source unless the caller adds one.
	 */
	private IPSG_CUBEDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	private IPSG_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	private IPSG_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	private IPSG_CUBEDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	private IPSG_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
			this.nameIdSource = nameIdSource;
			this.version = version;
	}
	private IPSG_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private IPSG_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	private IPSG_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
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
	public boolean isVersion(){
		return version;
	}
	/**
	 * Filled only by the static block, not by constructors: enum constants are built before the
	 * class's static fields, so typeLengthMap does not exist yet while a constructor runs.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	// Gives each dimension its slot in the per-type lists and counts the slots per type.
	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d,0);
		}
		// Declaration order fixes the slots. GATEWAY_ID, SCHEMA_ID and METRIC_ID get ListLong
		// slots 0, 1 and 2, and the four K_ constants get ListString slots 0 to 3. That leaves the
		// counts at ListLong=3, ListString=4 and 0 for every other type, so reordering constants
		// moves slots.
		for(IPSG_CUBEDimension dimension: IPSG_CUBEDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet(){
			DimensionSet d = new DimensionSet();
			d.id = com.welmerix.mapred.bulkstats.cube.CubeName.IPSG_CUBE.getId();
			// Collection.init receives the per-type slot counts from the static block, here 3 for
			// ListLong and 4 for ListString.
			Collection.init(d, typeLengthMap);
			return d;
	}
	public Long getLong(DimensionSet c) {
		// Only constants declared with ListLong own a ListLong slot; for the others this map
		// lookup gives null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public String getString(DimensionSet c) {
		// Only the K_ constants own a ListString slot, so string access fits them alone.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}	
}
