/*
 * Defines the FNG_CUBE dimensions as enum constants and gives each one a fixed slot in a
 * DimensionSet. Each constant holds one DataType, a sort order and an optional nameIdSource. The
 * static block walks the constants in declaration order and gives each one the next free index in
 * the list for its type. typeLengthMap then holds the count per type, which sizes new sets, and
 * each constant's typeIndexMap records where its value lives. newDimensionSet builds a set from
 * those counts, and the get and set methods reach a constant's slot through its index.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum FNG_CUBEDimension implements DimensionInterface {
	/**
	 * The three ListLong constants take long slots 0, 1 and 2 in this order, so reordering or
	 * inserting constants shifts every later slot of the same type.
	 */
	GATEWAY_ID(DataType.ListLong),
	SCHEMA_ID(DataType.ListLong),
	METRIC_ID(DataType.ListLong),
	/**
	 * The six ListString constants take string slots 0 to 5 in declaration order, and each also
	 * names a nameIdSource.
	 */
	K_BINDADDRESS(DataType.ListString,"SNT_BINDADDRESS_BS"),
	K_STATE(DataType.ListString,"SNT_STATE_BS"),
	K_SVCID(DataType.ListString,"SNT_SVCID_BS"),
	K_SVCNAME(DataType.ListString,"SNT_SVCNAME_BS"),
	K_VPNID(DataType.ListString,"SNT_VPNID_BS"),
	K_VPNNAME(DataType.ListString,"SNT_VPNNAME_BS");
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	private FNG_CUBEDimension(DataType datatype)
	{
		// Constants built with only a type get SortOrder.DEFAULT, a null nameIdSource and version
		// false.
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder=SortOrder.DEFAULT;
	}
	private FNG_CUBEDimension(DataType datatype,String nameIdSource)
	{
		this(datatype);
		this.nameIdSource=nameIdSource;
	}
	private FNG_CUBEDimension(DataType datatype,Boolean version)
	{
		this(datatype);
		this.version=version;
	}
	private FNG_CUBEDimension(DataType datatype,SortOrder sortorder)
	{
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
	}
	private FNG_CUBEDimension(DataType datatype,String nameIdSource,Boolean version)
	{
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource=nameIdSource;
		this.version=version;
	}
	private FNG_CUBEDimension(DataType datatype,SortOrder sortorder,Boolean version)
	{
		datatypes=new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder=sortorder;
		this.version=version;
	}
	private FNG_CUBEDimension(DataType datatype,SortOrder sortorder,String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource=nameIdSource;
	}
	private FNG_CUBEDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version)
	{
		this(datatype, sortorder);
		this.nameIdSource=nameIdSource;
		this.version=version;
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
	public boolean isVersion()
	{
		return version;
	}
	/**
	 * Filled by the static block, not by the constructors, because the slot numbers depend on all
	 * earlier constants.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Enum constants are built before later static initializers run, so values() is complete here;
	 * for this enum the loop ends with ListLong at 3, ListString at 6 and every other type at 0.
	 */
	static
	{
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		for(FNG_CUBEDimension dimension:FNG_CUBEDimension.values())
		{
			for(DataType d:dimension.getDataTypes())
			{
				// Every type was set to 0 above, so this lookup never finds null, and the count
				// before the increment becomes the constant's index.
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	public Integer getIndex(DataType d)
	{
		// Returns null for any type this dimension does not hold.
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet()
	{
		DimensionSet d=new DimensionSet();
		d.id=CubeName.FNG_CUBE.getId();
		// Hands Collection.init the per-type slot counts computed in the static block.
		Collection.init(d, typeLengthMap);
		return d;
	}
	public Long getLong(DimensionSet c)
	{
		// Reads the slot at this constant's ListLong index; for a string dimension the index
		// lookup yields null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c,long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c,Long data)
	{
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	
	public String getString(DimensionSet c)
	{
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	/**
	 * Writes into this constant's ListString slot, which is shared by no other dimension.
	 */
	public void setString(DimensionSet c,String data)
	{
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

}
