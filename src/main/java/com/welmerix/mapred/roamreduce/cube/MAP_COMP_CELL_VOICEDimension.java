/*
 * Describes the two dimension columns of the MAP_COMP_CELL_VOICE cube and lays them out as slots
 * in a DimensionSet. Each constant carries a one-element data-type list and a sort order. After
 * all constants are built, the static block counts how many dimensions use each DataType into
 * typeLengthMap. It also gives each constant its slot number within that type. newDimensionSet
 * passes those counts to Collection.init, and the accessors use the constant's slot to read or
 * write its value in the list of that type.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum MAP_COMP_CELL_VOICEDimension implements DimensionInterface {

	CO_NME(DataType.ListString),
	VOICE_TONNAGE(DataType.ListLong, SortOrder.DESC);
	
	@SuppressWarnings("unused")
	ArrayList<DataType> datatypes;
	@SuppressWarnings("unused")
	SortOrder sortorder;
	@SuppressWarnings("unused")
	String nameIdSource;
	@SuppressWarnings("unused")
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;

	/**
	 * Forms that chain to this one inherit SortOrder.DEFAULT; every constructor builds the same
	 * one-element type list that the static block walks.
	 */
	MAP_COMP_CELL_VOICEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	MAP_COMP_CELL_VOICEDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so passing null here throws
	 * NullPointerException.
	 */
	MAP_COMP_CELL_VOICEDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}
	
	MAP_COMP_CELL_VOICEDimension(DataType datatype,SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	MAP_COMP_CELL_VOICEDimension(DataType datatype,String nameIdSource,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	MAP_COMP_CELL_VOICEDimension(DataType datatype,SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	MAP_COMP_CELL_VOICEDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}

	MAP_COMP_CELL_VOICEDimension(DataType datatype,SortOrder sortorder,String nameIdSource,Boolean version){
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
	
	public boolean isVersion() {
		return version;
	}
	
   /**
    * Filled by the static block, not by any constructor. It already exists when that block runs
    * because instance field initializers run as each constant is constructed.
    */
   EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

   static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Traced: CO_NME takes ListString slot 0 and VOICE_TONNAGE takes ListLong slot 0. That
		// leaves typeLengthMap at ListString=1, ListLong=1 and 0 for every other type.
		for(MAP_COMP_CELL_VOICEDimension dimension : MAP_COMP_CELL_VOICEDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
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
    * Tags the set with this cube's id from CubeName and hands over typeLengthMap, the per-type
    * counts the slot numbers were drawn from.
    */
   public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.MAP_COMP_CELL_VOICE.getId();

		Collection.init(d, typeLengthMap);

		return d;
	}

	 /**
	  * Only VOICE_TONNAGE has a ListLong slot; on CO_NME the index lookup yields null instead of a
	  * position.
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

	/**
	 * Only CO_NME has a ListString slot, so on VOICE_TONNAGE this lookup yields null.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}	

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
