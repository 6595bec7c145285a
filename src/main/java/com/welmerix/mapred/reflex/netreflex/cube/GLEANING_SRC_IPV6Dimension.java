/*
 * Declares the dimensions of the GLEANING_SRC_IPV6 cube as enum constants. Each has one data type,
 * a sort order, an optional name-id source and a version flag. A static block runs after the
 * constants are built, giving each dimension a slot in the list for its type and counting the
 * slots per type. newDimensionSet tags a new DimensionSet with this cube's id and sizes it from
 * those counts through Collection.init. The typed accessors then reach a value through the
 * dimension's slot.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANING_SRC_IPV6Dimension implements DimensionInterface{
	ExporterId(DataType.ListLong),
	/**
	 * The only dimension stored as a string, and the only one with a name-id source.
	 */
	IPV6(DataType.ListString, "SNT_SGSN_IP"),
	IF(DataType.ListLong),
	PrefixLen(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	/**
	 * ListLong slots follow declaration order and skip IPV6: ExporterId 0, IF 1, PrefixLen 2,
	 * EgressRouter 3, DstAs 4. IPV6 alone takes ListString slot 0, so the counts end as 5 and 1.
	 */
	DstAs(DataType.ListLong); 
	
	/*
	 * Class elements
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False unless a constructor with a version argument is used; a null Boolean argument would
	 * throw on unboxing.
	 */
	boolean version;
	
	
	/*
	 * Constructors
	 */
	GLEANING_SRC_IPV6Dimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	GLEANING_SRC_IPV6Dimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	GLEANING_SRC_IPV6Dimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	GLEANING_SRC_IPV6Dimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	GLEANING_SRC_IPV6Dimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	GLEANING_SRC_IPV6Dimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	
	GLEANING_SRC_IPV6Dimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	GLEANING_SRC_IPV6Dimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	

	/*
	 * Getters
	 */	
	@Override
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	
	@Override
	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	@Override
	public String getNameIdSource(){
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion(){
		return version;
	}

	/*
	 * Type wise Indexes
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Runs once at class initialization, after every constant has been constructed.
		for(GLEANING_SRC_IPV6Dimension dimension: GLEANING_SRC_IPV6Dimension.values()){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return this.typeIndexMap;
	}
	@Override
	public Integer getIndex(DataType d){
		return this.typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Marks the set as belonging to the GLEANING_SRC_IPV6 cube before its lists are
		// initialized.
		d.id = CubeName.GLEANING_SRC_IPV6.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * For IPV6 the ListLong lookup yields null, because its only type is ListString.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * Only IPV6 has a ListString slot, so for any other constant the index lookup yields null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(this.typeIndexMap.get(DataType.ListString));
	}
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Writes into the ListString list at this dimension's slot, which is meaningful only for IPV6.
	 */
	public void setString(DimensionSet c, String data) {
		c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
	}
}
