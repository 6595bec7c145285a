/*
 * Lays out a cube's dimensions inside a DimensionSet the same way measures are laid out. Each
 * constant names the one data type it stores, plus an optional sort order, name source and version
 * flag. The static block gives each constant a slot in the typed list for its type. SAMPLE_FREQ is
 * a descending ListLong value and UA_STRING a ListString value, so each lands at slot 0 of its own
 * list. newDimensionSet builds a set from those counts and tags it with this cube's id, and the
 * typed getters and setters read and write at the constant's slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_BYTESDimension implements DimensionInterface{

	SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC),UA_STRING(DataType.ListString) ;

	/**
	 * Each constructor stores exactly one type, but the static block still iterates the list.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Used by UA_STRING; the sort order falls back to DEFAULT.
	 */
	private TOP_UA_BYTESDimension(DataType datatype)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private TOP_UA_BYTESDimension(DataType datatype, String nameIdSource)
	{
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private TOP_UA_BYTESDimension(DataType datatype, Boolean version)
	{
		this(datatype);
		this.version = version;
	}

	private TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private TOP_UA_BYTESDimension(DataType datatype, String nameIdSource, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version)
	{
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
	{
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	private TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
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
	 * An instance field, so it already exists for every constant when the static block, which runs
	 * after all constants are built, fills it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

	static EnumMap<DataType,Integer> typeLengthMap;

	// give each dimension its own slot index for every data type it uses
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);

		// Trace for the declared constants: SAMPLE_FREQ takes ListLong slot 0 and UA_STRING takes
		// ListString slot 0, leaving the counts at ListLong 1, ListString 1 and 0 for every other
		// type.
		for(TOP_UA_BYTESDimension dimension: values()) {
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
		// The id ties the set to this cube; Collection.init then receives the per-type counts
		// computed above.
		d.id = CubeName.TOP_UA_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Only meaningful for a constant stored as ListLong, here SAMPLE_FREQ; for UA_STRING the
	 * lookup yields null rather than a slot.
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
	 * Only meaningful for a ListString constant, here UA_STRING; SAMPLE_FREQ has no ListString
	 * slot.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

}
