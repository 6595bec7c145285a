/*
 * Defines the five dimensions of the RAT_SEG_TT_APP cube and gives each a fixed slot in a
 * DimensionSet. Each dimension holds one long value. A static initializer counts slots per data
 * type and records each constant's index, in declaration order. newDimensionSet builds an empty
 * set from those counts and tags it with the cube's id. getLong and setLong read and write one
 * constant's slot in the set's long list.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_TT_APPDimension implements DimensionInterface 
{
	/**
	 * Every constant uses the one-argument constructor, so the ListLong slots follow declaration
	 * order: DC 0, RAT 1, TT_APP 2, TT_APP_CAT 3, SEGMENT 4.
	 */
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	TT_APP(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	SEGMENT(DataType.ListLong),
	
;

	/**
	 * Only the constructors set these fields; for every constant here sortorder is DEFAULT,
	 * nameIdSource is null and version is false.
	 */
	ArrayList<DataType> datatypes; 
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	private RAT_SEG_TT_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	private RAT_SEG_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	/**
	 * The Boolean is unboxed into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	private RAT_SEG_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	private RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	private RAT_SEG_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	private RAT_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	@Override
	public ArrayList<DataType> getDataTypes()
	{
		return datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled only by the static block; maps each data type this dimension uses to its index in
	 * that type's list.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Slot count per data type across all constants; after the static block ListLong holds 5 and
	 * every other type holds 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return typeIndexMap;
	}

	@Override
	public  Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	// Give each dimension a slot index within the list of its data type
	static 
	{
		// Enum static initializers run after every constant exists, so values() is complete here;
		// every type is zeroed first so the get below never returns null.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for( DataType d : DataType.values() )
		{
			typeLengthMap.put(d, Integer.valueOf(0));
		}
		for( RAT_SEG_TT_APPDimension dimension : values())
		{
			for( DataType d : dimension.getDataTypes() )
			{
				// The current count becomes this dimension's index, and the incremented count is
				// the next free slot.
				int i = typeLengthMap.get(d).intValue();
				typeLengthMap.put(d, Integer.valueOf(i+1));
				dimension.typeIndexMap.put(d, Integer.valueOf(i));
			}
		}
	}

	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_TT_APP.getId();
		// Passes Collection.init the per-type counts computed above, five for ListLong and zero
		// for the rest.
		Collection.init(d, typeLengthMap);
		return d;
	}
	public Long getLong(DimensionSet c)
	{
		// Looks up this constant's ListLong index, so for example TT_APP_CAT reads element 3.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data)
	{
		// The primitive is autoboxed to Long and stored at this dimension's ListLong index.
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
