/*
 * Describes the dimension columns of one cube as enum constants, each listing the DataTypes it
 * occupies plus a sort order, a name-id source and a version flag. At class load the static block
 * walks the constants in declaration order. It gives each constant one slot per DataType and
 * counts how many slots each type needs in total. newDimensionSet builds a DimensionSet sized from
 * those counts. The getters and setters then read or write that set's typed lists at the calling
 * constant's own slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Declaration order fixes the slots: FLOW_COUNT gets ListLong slot 0, and SUBCR gets ListLong slot
 * 1 and ListString slot 0, so reordering or inserting constants changes the layout of every
 * DimensionSet.
 */
public enum TOP_SUBCR_FLOWSDimension implements DimensionInterface{
	FLOW_COUNT (DataType.ListLong,SortOrder.DESC), 
	SUBCR (DataType.ListLong,DataType.ListString);

	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	

	/**
	 * Constructors taking no SortOrder fall back to SortOrder.DEFAULT, either directly or by
	 * chaining here.
	 */
	TOP_SUBCR_FLOWSDimension (DataType datatype) {
		this.datatypes = new ArrayList(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}


	TOP_SUBCR_FLOWSDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	
	/**
	 * Unboxing a null Boolean into version throws NullPointerException; the same holds for every
	 * constructor taking a Boolean.
	 */
	TOP_SUBCR_FLOWSDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * Sets no sort order, so getSortOrder returns null for a constant built through this
	 * constructor.
	 */
	TOP_SUBCR_FLOWSDimension (DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}


	TOP_SUBCR_FLOWSDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	

	TOP_SUBCR_FLOWSDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	
	/**
	 * Types are stored in argument order, which is the order the static block indexes them.
	 */
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}


	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1,datatype2);
		this.nameIdSource = nameIdSource;
	}

	
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	/**
	 * Sets no sort order, so getSortOrder returns null for a constant built here.
	 */
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	
	TOP_SUBCR_FLOWSDimension (DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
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
	 * Created empty for each constant during construction and filled only by the static block,
	 * because an enum constructor cannot read the static typeLengthMap.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	/**
	 * Returns null for a DataType the constant does not occupy, e.g. getIndex(ListString) on
	 * FLOW_COUNT.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	
	/**
	 * Slots each DataType needs across all constants: here ListLong 2, ListString 1, every other
	 * type 0.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;

	static {
		// Every type starts at 0 so the unboxing in the loop below never meets a null.
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d,0);
		}
		
		for (TOP_SUBCR_FLOWSDimension dimension : values()) {
			for (DataType d : dimension.getDataTypes()) {
				// The running count is this constant's slot, and after the increment it is the
				// next free slot, so slots for each type run 0, 1, 2 in declaration order.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}
		}
	}
	
	/**
	 * Passes typeLengthMap to Collection.init and tags the set with the id from
	 * CubeName.TOP_SUBCR_FLOWS.
	 */
	public static DimensionSet newDimensionSet() {
	    DimensionSet d = new DimensionSet(); 
	    d.id = CubeName.TOP_SUBCR_FLOWS.getId();
	    Collection.init(d, typeLengthMap);
	    return d;
	}
	/**
	 * Reads the constant's ListLong slot; both constants here declare ListLong.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public  void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public  void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Only SUBCR declares ListString; on FLOW_COUNT the slot lookup yields null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public  void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	

}
