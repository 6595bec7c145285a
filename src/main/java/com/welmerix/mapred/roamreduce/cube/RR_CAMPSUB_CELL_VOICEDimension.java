/*
 * Lays out where each dimension of the RR_CAMPSUB_CELL_VOICE cube is stored inside a DimensionSet,
 * whose values are kept in one list per data type. Each constant declares one data type. The
 * static block runs after all constants exist; it numbers the constants of each type in
 * declaration order and counts how many slots each type needs. newDimensionSet hands those counts
 * to Collection.init. The typed get and set methods then read or write at the constant's own slot,
 * so the slots line up only on sets made by newDimensionSet.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_CAMPSUB_CELL_VOICEDimension implements DimensionInterface{
	RR_CAMP_NME(DataType.ListLong),
	RR_CAMP_IMSI(DataType.ListString,"SNT_SUBSCRIBER"),
	
	RR_CELL_ID(DataType.ListString,"SNT_GENERIC"),
	RR_COUNTY(DataType.ListLong),
	;
	
	/**
	 * Every constructor adds exactly one type, so each constant gets one slot; the static block
	 * would give one slot per listed type if more were added.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	
	boolean version;
	
	RR_CAMPSUB_CELL_VOICEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RR_CAMPSUB_CELL_VOICEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so passing null here throws a
	 * NullPointerException.
	 */
	RR_CAMPSUB_CELL_VOICEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RR_CAMPSUB_CELL_VOICEDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RR_CAMPSUB_CELL_VOICEDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
	    this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RR_CAMPSUB_CELL_VOICEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
	    this.sortorder = sortorder;
		this.version = version;
	}
	
	RR_CAMPSUB_CELL_VOICEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RR_CAMPSUB_CELL_VOICEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	public SortOrder getSortOrder(){
		return sortorder;
	}

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Its initializer runs as each constant is built, but the static block fills it, so it stays
	 * empty until class initialization ends.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Declared after the constants, so it is still null while they are constructed; no constructor
	 * touches it.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	// gives each dimension its slot per data type and counts the slots of each type
	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Slots follow declaration order within each type: RR_CAMP_NME gets ListLong 0,
		// RR_CAMP_IMSI ListString 0, RR_CELL_ID ListString 1 and RR_COUNTY ListLong 1. That leaves
		// both counts at 2 and every other type at 0, and reordering constants shifts these slots.
		for(RR_CAMPSUB_CELL_VOICEDimension dimension : RR_CAMPSUB_CELL_VOICEDimension.values()) { 
			for(DataType d : dimension.getDataTypes()) {		
					int i = typeLengthMap.get(d);
					typeLengthMap.put(d, i + 1);
					dimension.typeIndexMap.put(d, i);
			}
	    }
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Returns the stored map itself, so a caller that edits it changes where this dimension's
		// accessors read and write.
		return typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) { 
		// Yields null for any type this dimension was not declared with.
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The set is tagged with the cube's id from CubeName, then its per-type lists are set up
		// from the counts.
		d.id = CubeName.RR_CAMPSUB_CELL_VOICE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	

	public Long getLong(DimensionSet c)	{ 	
		// Only RR_CAMP_NME and RR_COUNTY have a ListLong slot; for the string dimensions this map
		// lookup yields null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * Both setLong overloads write the same slot, one taking a primitive and one a boxed value.
	 */
	public void setLong(DimensionSet c,long data) { 
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c,Long data) { 
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public String getString(DimensionSet c)	{ 	
		// Only RR_CAMP_IMSI and RR_CELL_ID have a ListString slot; for the ListLong dimensions the
		// lookup yields null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c,String data) { 
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}

}
