/*
 * Lists the SRCAS_ALL cube's key dimensions, each carrying one DataType, and gives every dimension
 * its own position in a DimensionSet. A static block walks the constants in declaration order and
 * numbers them per type. newDimensionSet stamps the set with the cube id and sizes it from the
 * per-type counts. The long accessors then reach a dimension's value through its own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SRCAS_ALLDimension implements DimensionInterface {

	/**
	 * All source AS information
	 */
	SrcFinalAS(DataType.ListLong), 
	/**
	 * Source Prefix
	 */
	srcRoutPrefix(DataType.ListLong),
	/**
	 * Source Prefix Length
	 */
	srcPrefixLen(DataType.ListLong);


	ArrayList<DataType> datatypes;

	SortOrder sortorder;

	String nameIdSource;

	boolean version;

	/**
	 * Only the constructors that chain through this one default sortorder to DEFAULT. The
	 * (DataType, String, Boolean) form leaves it null. Boolean arguments unbox into the primitive
	 * version field, so passing null throws NullPointerException.
	 */
	SRCAS_ALLDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	SRCAS_ALLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SRCAS_ALLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	SRCAS_ALLDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SRCAS_ALLDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SRCAS_ALLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SRCAS_ALLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SRCAS_ALLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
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
		return this.version;
	}
	
	/**
	 * Created empty when each constant is constructed and filled only by the static block. It
	 * holds just this dimension's single type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Worked numbers: SrcFinalAS takes ListLong slot 0, srcRoutPrefix slot 1 and srcPrefixLen
		// slot 2. typeLengthMap ends at ListLong=3 and 0 for every other type.
		for(SRCAS_ALLDimension dimension : values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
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
	 * The cube id is set before Collection.init sizes the lists from typeLengthMap.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id=CubeName.SRCAS_ALL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Every constant here is ListLong, so each resolves to a distinct position in the same list.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
