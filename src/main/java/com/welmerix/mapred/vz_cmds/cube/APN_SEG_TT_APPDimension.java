/*
 * Declares the four dimensions of the APN_SEG_TT_APP cube, each holding one long value, and fixes
 * each one's slot in a DimensionSet's long list. The static initializer runs after every constant
 * is built. It numbers the slots per data type in declaration order and records how many slots
 * each type needs. newDimensionSet hands those counts to Collection.init, and getLong and setLong
 * then reach a constant's value by that slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Declaration order is slot order: DC, APN, TT_APP_CAT and SEGMENT get long slots 0 to 3, so
 * reordering or inserting constants shifts every later slot.
 */
public enum APN_SEG_TT_APPDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	TT_APP_CAT(DataType.ListLong),
	SEGMENT(DataType.ListLong),
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant uses this constructor, so each dimension here has sort order DEFAULT, a null
	 * nameIdSource and version false.
	 */
	APN_SEG_TT_APPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	APN_SEG_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	APN_SEG_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_SEG_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource,
			Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return version;
	}

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Constructors must not read this map: enum constants are created before later static fields
	 * are assigned, so it is still null while they run.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// Assigns each dimension its slot within the list of its data type and counts slots per type
	static {
		for (DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		// Worked through: DC reads count 0, takes slot 0 and raises ListLong to 1; APN, TT_APP_CAT
		// and SEGMENT then take slots 1, 2 and 3, which leaves ListLong at 4 and every other type
		// at 0.
		for (APN_SEG_TT_APPDimension dimension : APN_SEG_TT_APPDimension.values())
		{
			for (DataType d : dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return typeIndexMap;
	}
	/**
	 * Returns null for any type other than ListLong, since no dimension here uses another type.
	 */
	@Override
	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Tags the set with this cube's id before Collection.init receives the per-type counts,
		// which here are four for ListLong.
		d.id = CubeName.APN_SEG_TT_APP.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}
	/**
	 * Reads the entry at this dimension's slot, so the set must hold at least four long entries,
	 * as one from newDimensionSet is expected to.
	 */
	public Long getLong(DimensionSet c)
	{
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c, long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c, Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
}
