/*
 * Defines the three key columns of the DSTAS_ALL cube and maps each one to a slot in a
 * DimensionSet's typed lists. A static initializer walks the constants in declaration order and
 * gives out consecutive slot numbers per DataType. It stores each constant's slot in that
 * constant's typeIndexMap and the per-type totals in typeLengthMap. newDimensionSet uses those
 * totals to build an empty set tagged with CubeName.DSTAS_ALL's id, and the Long getter and
 * setters read or write a constant's slot in it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum DSTAS_ALLDimension implements DimensionInterface{
	DstFinalAS(DataType.ListLong),
	dstRoutPrefix(DataType.ListLong),
	dstPrefixLen(DataType.ListLong)
	;

	/**
	 * A one-element list: every constructor adds exactly the single DataType it is given.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false for all three constants, since none of them is built with a version argument.
	 */
	boolean version;

	DSTAS_ALLDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	DSTAS_ALLDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	DSTAS_ALLDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	DSTAS_ALLDimension(DataType datatype,SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	DSTAS_ALLDimension(DataType datatype,String nameIdSource,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	DSTAS_ALLDimension(DataType datatype,SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	DSTAS_ALLDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	DSTAS_ALLDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version){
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
	 * Filled only by the static block below; the constants, and so this field, are created before
	 * that block runs.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	/**
	 * Slot count per DataType across all constants; after initialization it holds ListLong=3 and 0
	 * for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		// Slots follow declaration order, so reordering or inserting a constant shifts later
		// indexes of the same type: DstFinalAS gets ListLong slot 0, dstRoutPrefix 1 and
		// dstPrefixLen 2.
		for(DimensionInterface dimension: values())
		{
			for(DataType d: dimension.getDataTypes())
			{
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,++i);
				// i was just pre-incremented, so i - 1 is this constant's zero-based slot within
				// its type.
				dimension.getDataTypeIndexMap().put(d, i - 1);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap()
	{
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d)
	{
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.DSTAS_ALL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * The constant must have a ListLong slot; otherwise the lookup yields null, and unboxing it as
	 * the list index throws NullPointerException.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * List.set replaces and never appends, so c.lLong must already hold an element at this slot.
	 */
	public void setLong(DimensionSet c,long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c,Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

}
