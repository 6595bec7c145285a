/*
 * Declares the dimensions of the ReportDownloads cube as enum constants, each with one DataType
 * and optional sort order, name-id source and version flag. After construction, the static block
 * counts, per data type, how many dimensions use it and gives each dimension its position within
 * that type. newDimensionSet hands these counts to Collection.init for a DimensionSet tagged with
 * the cube id. The Long and String accessors then use each dimension's own index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ReportDownloadsDimension implements DimensionInterface{

	/**
	 * UserName and ReportName share the ListString list at slots 0 and 1, in declaration order.
	 */
	UserName(DataType.ListString, "SNT_GENERIC"),
	ReportName(DataType.ListString, "SNT_GENERIC"),
	/**
	 * ReportId and ReportTypeId take ListLong slots 0 and 1, so both ListString and ListLong
	 * totals end at 2 and every other type stays at 0.
	 */
	ReportId(DataType.ListLong),
	ReportTypeId(DataType.ListLong),
	;
	
	/**
	 * Each constructor fills this with one entry.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap;
	
	
	ReportDownloadsDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	ReportDownloadsDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	ReportDownloadsDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	ReportDownloadsDimension(DataType datatype, SortOrder sortOrder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortOrder;
	}
	
	/**
	 * This constructor does not chain to this(datatype), so sortorder stays null for constants
	 * built through it.
	 */
	ReportDownloadsDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	ReportDownloadsDimension(DataType datatype, SortOrder sortOrder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortOrder;
		this.version = version;
	}
	
	ReportDownloadsDimension(DataType datatype, SortOrder sortOrder, String nameIdSource) {
		this(datatype, sortOrder);
		this.nameIdSource = nameIdSource;
	}
	
	ReportDownloadsDimension(DataType datatype, SortOrder sortOrder, String nameIdSource, Boolean version) {
		this(datatype, sortOrder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	public SortOrder getSortOrder()
	{
		return sortorder;
	}
	
	public String getNameIdSource()
	{
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * The instance initializer runs during each constructor, so the map already exists when the
	 * static block reaches it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static
	{	
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
		{
			typeLengthMap.put(d, 0);
		}
		for(ReportDownloadsDimension dimension : values())
		{
			int i;
			// Constants are visited in declaration order, which is what fixes the slot numbers
			// above.
			for(DataType d : dimension.getDataTypes())
			{
				i = typeLengthMap.get(d);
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
	 * The set is tagged with the id from CubeName.ReportDownloads before Collection.init receives
	 * the per-type counts.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.ReportDownloads.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Only ReportId and ReportTypeId have a ListLong index. Calling this on a string dimension
	 * makes the lookup yield null.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long l) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), l);
	}
	
	public void setLong(DimensionSet c, Long l) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), l);
	}
	
	/**
	 * Only UserName and ReportName have a ListString index to use here.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String s) {
		c.lString.set(typeIndexMap.get(DataType.ListString), s);
	}
}
