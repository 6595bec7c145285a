/*
 * Declares the five dimensions of the RR_HOTSPOT_SUB cube as enum constants, each holding one
 * DataType plus an optional sort order, name-id source and version flag. Once all constants exist,
 * a static pass gives each one a slot number within the list for its type, counting per type in
 * declaration order, and keeps the per-type totals in typeLengthMap. newDimensionSet passes those
 * totals to Collection.init, and each constant's getters and setters then read or write its own
 * slot in a DimensionSet.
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
 * Dimension Enum (similar to schema) for the RR_HOTSPOT_SUB cube.
 */
public enum RR_HOTSPOT_SUBDimension implements DimensionInterface {
	
	/**
	 * Four constants are ListString and one is ListLong, so the static pass assigns ListString
	 * slots RR_PYMT_TYPE=0, RR_CELL_ID=1, RR_LAT=2, RR_LONGI=3 and ListLong slot RR_COUNTY=0.
	 */
	RR_PYMT_TYPE (DataType.ListString, "SNT_GENERIC"),
	RR_CELL_ID (DataType.ListString, "SNT_GENERIC"),
	RR_COUNTY (DataType.ListLong),
	RR_LAT (DataType.ListString, "SNT_GENERIC"),
	RR_LONGI (DataType.ListString, "SNT_GENERIC");
	

	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Constructors that chain here get SortOrder.DEFAULT; the ones that fill datatypes themselves
	 * keep whatever sort order they are passed.
	 */
	RR_HOTSPOT_SUBDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	RR_HOTSPOT_SUBDimension(DataType datatype,
			String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
	 */
	RR_HOTSPOT_SUBDimension(DataType datatype,		
			Boolean version){
		this(datatype);
		this.version = version;
	}
	
	RR_HOTSPOT_SUBDimension(DataType datatype,
			SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RR_HOTSPOT_SUBDimension(DataType datatype,
			String nameIdSource,		
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RR_HOTSPOT_SUBDimension(DataType datatype,
			SortOrder sortorder,		
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RR_HOTSPOT_SUBDimension(DataType datatype,
			SortOrder sortorder,
			String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RR_HOTSPOT_SUBDimension(DataType datatype,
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
	 * Filled only by the static block: static fields start after the enum constants, so
	 * typeLengthMap is still null while constructors run.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static{
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(RR_HOTSPOT_SUBDimension dimension : RR_HOTSPOT_SUBDimension.values()){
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
	 * Stamps the cube id, then passes the totals (ListString=4, ListLong=1, all others 0) to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RR_HOTSPOT_SUB.getId();
		Collection.init(d, RR_HOTSPOT_SUBDimension.typeLengthMap);
		return d;
	}
		/**
		 * Only RR_COUNTY has a ListLong entry; for the others the index lookup returns null.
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
		public String getString(DimensionSet c) {
			return c.lString.get(typeIndexMap.get(DataType.ListString));
		}
		@Override
		public void setString(DimensionSet c, String data) {
			c.lString.set(typeIndexMap.get(DataType.ListString), data);
		}
}
