/*
 * Assigns each dimension of this cube a position in a DimensionSet's typed lists, using one data
 * type per constant together with a sort order, an optional name source and a version flag. While
 * the class loads, the static block walks the constants in declaration order and numbers them per
 * type. SAMPLE_FREQ, a descending ListLong, and UA_STRING, a ListString, each end up at slot 0 of
 * their own list. newDimensionSet creates a set from the totals and stamps it with this cube's id,
 * after which the accessors use the stored slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_HITSDimension implements DimensionInterface{

	SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC),UA_STRING(DataType.ListString) ;

	/**
	 * Exactly one type per constant in every constructor, but kept as a list that the static block
	 * iterates.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Chosen for UA_STRING, which therefore sorts with DEFAULT.
	 */
	private TOP_UA_HITSDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private TOP_UA_HITSDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private TOP_UA_HITSDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}

	private TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private TOP_UA_HITSDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	private TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
	public ArrayList<DataType> getDataTypes()
	{
		return this.datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return this.sortorder;
	}
	public String getNameIdSource() {
		return this.nameIdSource;
	}
	public boolean isVersion() {
		return this.version;
	}
	/**
	 * Being an instance field, it is initialised while each constant is constructed, ready for the
	 * static block to fill afterwards.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

	static EnumMap<DataType,Integer> typeLengthMap;

	// give each dimension its own slot index for every data type it uses
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		// With the declared constants, SAMPLE_FREQ gets ListLong slot 0 and UA_STRING gets
		// ListString slot 0, so the totals are ListLong 1 and ListString 1, with 0 for all other
		// types.
		for(TOP_UA_HITSDimension dimension: values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}

	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Marks the set as belonging to this cube before Collection.init applies the per-type
		// totals.
		d.id = CubeName.TOP_UA_HITS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Applies only to SAMPLE_FREQ, the ListLong constant; UA_STRING has no ListLong entry, so its
	 * lookup yields null.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data) ;
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data) ;
	}
	/**
	 * Applies only to UA_STRING, the ListString constant; SAMPLE_FREQ has no ListString entry.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

}
