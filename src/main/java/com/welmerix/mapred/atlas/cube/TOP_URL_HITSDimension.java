/*
 * Lists the dimensions of the TOP_URL_HITS cube, each with one DataType and a sort order, and
 * gives each dimension an index into the typed lists of a DimensionSet. The static block counts
 * slots per DataType and stores each dimension's index in its own typeIndexMap. newDimensionSet
 * builds a set tagged with the cube id and initialized from those counts, and the accessors read
 * or write through typeIndexMap.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_HITSDimension implements DimensionInterface
{
	/**
	 * Only SAMPLE_FREQ sets an explicit order, DESC; URL_STRING gets SortOrder.DEFAULT from the
	 * one-argument constructor.
	 */
	SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC),
	URL_STRING(DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	private TOP_URL_HITSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private TOP_URL_HITSDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	} 

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	private TOP_URL_HITSDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	} 


	private TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private TOP_URL_HITSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	private TOP_URL_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	@Override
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

	/**
	 * Declared after the constants, so its initializer runs only once they are built; constructors
	 * must not touch it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// Assigns each dimension a slot per data type it uses
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// With SAMPLE_FREQ on ListLong and URL_STRING on ListString, each of those types ends with
		// a count of 1 and both dimensions get index 0 in their own list.
		for (TOP_URL_HITSDimension dimension : values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	/**
	 * An instance field, so it is initialized while each constant is constructed, before the
	 * static block runs; that is why the block can fill it although it is declared below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the live map, so a caller's changes alter the index every accessor of this
		// dimension uses.
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with the TOP_URL_HITS id from CubeName before Collection.init lays out its
		// lists from typeLengthMap.
		d.id = CubeName.TOP_URL_HITS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		// Only SAMPLE_FREQ has a ListLong index; on URL_STRING the lookup yields null instead of
		// an index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	@Override
	public String getString(DimensionSet c) {
		// Only URL_STRING has a ListString index; on SAMPLE_FREQ the lookup yields null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	@Override
	public void setString(DimensionSet c, String data)
	{
		c.lString.set(typeIndexMap.get(DataType.ListString), data);		
	}

}
