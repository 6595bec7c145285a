/*
 * Describes the two dimension columns of the RR_HOTSPOT_COUNTY cube and maps each one to a slot in
 * a DimensionSet's typed value lists. Each constant declares one DataType. The static block then
 * counts, for each type, how many constants use it. That count gives each constant its position
 * within that type's list and gives the list sizes that newDimensionSet passes to Collection.init.
 * The get and set accessors use that position to read or write one constant's value, so they
 * expect a set laid out with the same counts, as newDimensionSet builds it.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_HOTSPOT_COUNTYDimension implements DimensionInterface {

	/**
	 * Goes through the (DataType, String) constructor, which chains to the one-argument
	 * constructor. It therefore gets DEFAULT sort order plus the SNT_GENERIC name source, and
	 * version stays false.
	 */
	RR_PYMT_TYPE (DataType.ListString,"SNT_GENERIC"),

	RR_COUNTY (DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Base constructor: one DataType and DEFAULT sort order. nameIdSource stays null and version
	 * false unless a chaining constructor sets them.
	 */
	RR_HOTSPOT_COUNTYDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	RR_HOTSPOT_COUNTYDimension(DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
	}

	RR_HOTSPOT_COUNTYDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
	}

	RR_HOTSPOT_COUNTYDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RR_HOTSPOT_COUNTYDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RR_HOTSPOT_COUNTYDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RR_HOTSPOT_COUNTYDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	RR_HOTSPOT_COUNTYDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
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

	public boolean isVersion() {
		return version;
	}

	/**
	 * Instance field initializers run while each constant is built, so this map already exists,
	 * empty, when the static block below fills in this constant's slot per type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Static fields are initialized only after all constants are constructed, so no constructor
	 * may touch this map; the static block below is its only writer.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	static{
		for( DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// Slots follow declaration order: RR_PYMT_TYPE gets ListString slot 0 and RR_COUNTY gets
		// ListLong slot 0. That leaves counts of 1 for those two types and 0 for every other type.
		// Reordering or adding constants shifts these slots.
		for( RR_HOTSPOT_COUNTYDimension dimension : values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}

	/**
	 * Returns null for a type this dimension does not hold, for example ListLong on RR_PYMT_TYPE.
	 */
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}


	/**
	 * Builds an empty set tagged with this cube's id and passes it the per-type counts from the
	 * static block.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_HOTSPOT_COUNTY.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

    /**
     * Reads this dimension's ListLong slot, which exists only for RR_COUNTY; for RR_PYMT_TYPE the
     * index lookup yields null.
     */
    public Long getLong(DimensionSet c) {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }
    /**
     * Both setLong overloads write the same ListLong slot.
     */
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }
    /**
     * Only RR_PYMT_TYPE has a ListString slot; for RR_COUNTY the index lookup yields null.
     */
    public String getString(DimensionSet c) {
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data) {
        c.lString.set(typeIndexMap.get(DataType.ListString),data);
    }
}
