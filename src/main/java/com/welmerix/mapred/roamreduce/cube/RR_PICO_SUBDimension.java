/*
 * Declares the five dimensions of the RR_PICO_SUB cube, each enum constant holding one DataType
 * plus an optional sort order, name-id source and version flag. After the constants are built, a
 * static pass numbers each one within the list for its type, counting per type in declaration
 * order, and records the per-type totals in typeLengthMap. newDimensionSet hands those totals to
 * Collection.init, and each constant's getters and setters access its own slot in a DimensionSet.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Dimension Enum (similar to schema) for the RR_PICO_SUB cube.
 */
public enum RR_PICO_SUBDimension implements DimensionInterface {
	
	/**
	 * The pass gives ListString slots RR_GEO_COMP=0, RR_CELL_ID=1, RR_LAT=2, RR_LONGI=3, and
	 * RR_COUNTY the only ListLong slot, 0.
	 */
	RR_GEO_COMP (DataType.ListString, "SNT_GENERIC"),
	RR_CELL_ID (DataType.ListString, "SNT_GENERIC"),
	RR_COUNTY (DataType.ListLong),
	RR_LAT (DataType.ListString, "SNT_GENERIC"),
	RR_LONGI (DataType.ListString, "SNT_GENERIC");
	

	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Chained constructors inherit SortOrder.DEFAULT from here; the others set the sort order only
	 * from their own argument.
	 */
	RR_PICO_SUBDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RR_PICO_SUBDimension(DataType datatype,
			String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	RR_PICO_SUBDimension(DataType datatype,		
			Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RR_PICO_SUBDimension(DataType datatype,
			SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RR_PICO_SUBDimension(DataType datatype,
			String nameIdSource,		
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RR_PICO_SUBDimension(DataType datatype,
			SortOrder sortorder,		
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RR_PICO_SUBDimension(DataType datatype,
			SortOrder sortorder,
			String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RR_PICO_SUBDimension(DataType datatype,
			SortOrder sortorder,
			String nameIdSource,		
			Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	@Override
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}

	@Override
	public SortOrder getSortOrder() {
		return this.sortorder;
	}

	@Override
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	@Override
	public boolean isVersion() {
		return this.version;
	}
	
	/**
	 * Written only in the static block, since typeLengthMap is not yet set while the constructors
	 * run.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(RR_PICO_SUBDimension dimension : RR_PICO_SUBDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
	@Override
	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	/**
	 * Sets the cube id, then passes ListString=4, ListLong=1 and zero for every other type to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_PICO_SUB.getId();
		Collection.init(d, RR_PICO_SUBDimension.typeLengthMap);
		return d;
	}
		/**
		 * Only RR_COUNTY has a ListLong index; for any other constant the lookup returns null.
		 */
		public Long getLong(DimensionSet c) {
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
		/**
		 * Returns lString at this dimension's slot, so RR_LAT reads index 2.
		 */
		public String getString(DimensionSet c) {
			return c.lString.get(typeIndexMap.get(DataType.ListString));
		}
		@Override
		public void setString(DimensionSet c, String data) {
			c.lString.set(typeIndexMap.get(DataType.ListString), data);
		}
}
