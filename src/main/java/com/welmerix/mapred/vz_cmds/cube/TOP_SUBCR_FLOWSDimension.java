/*
 * Describes the two dimensions of the TOP_SUBCR_FLOWS cube and where each one's values sit inside
 * a DimensionSet. Every constant records the data types it stores and a sort order. When the enum
 * loads, the static block walks the constants in declaration order. It gives each one the next
 * free slot in the list of each of its types and counts how many slots every type needs.
 * newDimensionSet passes those counts to Collection.init, and the typed getters and setters then
 * read or write a constant's own slot in the set's lLong or lString list.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_FLOWSDimension implements DimensionInterface{

/**
 * FLOW_COUNT stores one long and sorts descending; being declared first, it takes slot 0 of the
 * long list.
 */
FLOW_COUNT (DataType.ListLong, SortOrder.DESC),
/**
 * SUBCR stores a long and a string with the default sort order; its long goes to slot 1 because
 * FLOW_COUNT already holds slot 0, while its string takes slot 0 of the string list.
 */
SUBCR (DataType.ListLong, DataType.ListString);

	/**
	 * The order of this list is the order in which the static block hands out slots.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor taking a version flag is used; neither constant here uses
	 * one.
	 */
	boolean version;
	/**
	 * Slots each data type needs across all dimensions of this cube; after loading it holds 2 for
	 * ListLong, 1 for ListString and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Single-type constructor: the list is sized for one entry and the sort order falls back to
	 * DEFAULT.
	 */
	TOP_SUBCR_FLOWSDimension (DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}
	
	/**
	 * Used by FLOW_COUNT: one type with an explicit sort order.
	 */
	TOP_SUBCR_FLOWSDimension (DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype, String nameIdSource, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype, SortOrder sortorder, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	TOP_SUBCR_FLOWSDimension (DataType datatype, SortOrder sortorder , String nameIdSource)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype, SortOrder sortorder , String nameIdSource, Boolean version)
	{
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	/**
	 * Used by SUBCR: two types kept in the given order, with sort order DEFAULT.
	 */
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2, String nameIdSource)
	{
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2, Boolean version)
	{
		this.datatypes = new ArrayList<DataType>(2);
		this.datatypes.add(datatype1);
		this.datatypes.add(datatype2);
		this.version = version;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2, SortOrder sortorder , String nameIdSource, Boolean version)
	{
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}
	
	public SortOrder getSortOrder()
	{
		return this.sortorder;
	} 
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion()
	{
		return version;
	}

	/**
	 * Per-constant map from data type to slot, filled only by the static block; a type the
	 * dimension does not use has no entry.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>
	(DataType.class);

	static 
	{
		// Every type starts at zero so the get-and-increment below never unboxes a missing count.
		typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		for (DataType d : DataType.values() ) {
			typeLengthMap.put(d, 0);
		}
	
		// give each dimension its slot in the list of every data type it uses
		for ( TOP_SUBCR_FLOWSDimension dimension : values() ) {
			for ( DataType d : dimension.getDataTypes() ) {
				// i is the next free slot for this type; when SUBCR reaches ListLong, for example,
				// i is 1 because FLOW_COUNT took 0, and the count becomes 2.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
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
 * Creates an empty set tagged with this cube's id and hands Collection.init the per-type slot
 * counts; the getters and setters below index into its lists by slot.
 */
public static DimensionSet newDimensionSet () {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_SUBCR_FLOWS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this dimension's slot in the long list, slot 0 for FLOW_COUNT and 1 for SUBCR.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * The primitive and boxed overloads write the same slot.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	/**
	 * FLOW_COUNT has no ListString entry, so calling this on it unboxes a null index and throws
	 * NullPointerException; only SUBCR has a string slot.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
