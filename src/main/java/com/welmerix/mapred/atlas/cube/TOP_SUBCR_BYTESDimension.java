/*
 * Describes the two dimensions of the TOP_SUBCR_BYTES cube and maps each one to slots in a shared
 * DimensionSet. Each constructor records the dimension's DataTypes in order, plus an optional sort
 * order, name-id source and version flag. After the constants are built, the static block walks
 * them in declaration order. It gives each of their types the next free slot for that type, stores
 * the slot in the constant's own typeIndexMap and keeps the totals in typeLengthMap.
 * newDimensionSet tags a fresh set with the cube id and starts it from those totals, and the
 * accessors read or write lLong or lString at this dimension's slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_BYTESDimension implements DimensionInterface{
	/**
	 * Example: BYTES_COUNT comes first, so its ListLong gets slot 0; SUBCR then gets ListLong slot
	 * 1 and ListString slot 0, which leaves the totals at ListLong=2 and ListString=1. Reordering
	 * or inserting constants shifts these slots.
	 */
	BYTES_COUNT( DataType.ListLong, SortOrder.DESC),
	/**
	 * Goes through the two-DataType constructor, so its sort order is SortOrder.DEFAULT.
	 */
	SUBCR(DataType.ListLong, DataType.ListString);
	
	/**
	 * The static block assigns slots in this list's order.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * A primitive, so it stays false unless a constructor that takes a version sets it.
	 */
	boolean version;

	private TOP_SUBCR_BYTESDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	/**
	 * Used by BYTES_COUNT; it does not chain to the one-type constructor, so it sets the list
	 * itself.
	 */
	private TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, String nameIdSource){
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, Boolean version){
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}

	private TOP_SUBCR_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype1,datatype2,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * Returns the enum's own list rather than a copy, so changes made by a caller are seen by
	 * every later user.
	 */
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
	 * An instance field, created while each constant is constructed, so it exists empty before the
	 * static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);


	/**
	 * Initialised only after every constant is constructed, so the counting below sees all of
	 * them.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// values() follows declaration order, which fixes the slot numbers.
		for(TOP_SUBCR_BYTESDimension dimension : TOP_SUBCR_BYTESDimension.values())
			for(DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}

	/**
	 * Returns null for a type this dimension does not use, for example ListString on BYTES_COUNT.
	 */
	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id from CubeName before its lists are set up.
		d.id = CubeName.TOP_SUBCR_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * BYTES_COUNT uses lLong index 0 and SUBCR uses index 1, so both share one set without
	 * overlapping.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Both setLong overloads write the same slot; the primitive is boxed at the call.
	 */
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	/**
	 * Only SUBCR has a ListString slot; on BYTES_COUNT the index is null.
	 */
	public String getString(DimensionSet c){
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
}
