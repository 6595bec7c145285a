/*
 * Defines the dimensions of the ASSET cube, each naming the data type of the value it holds in a
 * DimensionSet. A static block gives every dimension a slot index within its type's value list and
 * counts the slots per type. newDimensionSet sizes a new set from those counts, and getLong and
 * setLong reach a dimension's slot through its index. All 24 dimensions here use ListLong, so each
 * one owns a single long slot.
 */
package com.welmerix.mapred.cdn.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ASSETDimension implements DimensionInterface
{
	/**
	 * Declaration order sets slot order: SKU gets ListLong index 0, AssetId gets 1 and Title gets
	 * 23.
	 */
	SKU (DataType.ListLong),	
	AssetId (DataType.ListLong),	
	TitleMasterSourceReferenceId (DataType.ListLong),	
	City (DataType.ListLong),	
	ContentProviderId (DataType.ListLong),	
	Device (DataType.ListLong),	
	DMRId (DataType.ListLong),	
	OS (DataType.ListLong),	
	Platform (DataType.ListLong),	
	Region (DataType.ListLong),	
	State (DataType.ListLong),	
	AssetClass (DataType.ListLong),	
	AssetName (DataType.ListLong),	
	BitRate (DataType.ListLong),	
	ContentProviderName (DataType.ListLong),	
	ContentResolution (DataType.ListLong),	
	ContentType (DataType.ListLong),	
	DMRName (DataType.ListLong),	
	Genre (DataType.ListLong),	
	Language (DataType.ListLong),	
	SourceGenre (DataType.ListLong),	
	SourceLanguage (DataType.ListLong),	
	SourceTitle (DataType.ListLong),	
	Title (DataType.ListLong),	
	;
	/**
	 * Every constant uses the one-argument constructor, so sortorder is DEFAULT, nameIdSource is
	 * null and version is false for all of them.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	// dont add code below the constructors.
	ASSETDimension(DataType datatype) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	ASSETDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	ASSETDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	ASSETDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	ASSETDimension(DataType datatype, String nameIdSource,Boolean version) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	ASSETDimension(DataType datatype, SortOrder sortorder,Boolean version) {
		datatypes = new ArrayList<DataType> (1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	ASSETDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	ASSETDimension(DataType datatype, SortOrder sortorder, String nameIdSource,Boolean version) {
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
	public String getNameIdSource()	{
		return nameIdSource;
	}
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Created for each constant during its construction, and filled in later by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);   
	/**
	 * Static fields initialise after the enum constants in textual order, so this map exists when
	 * the static block below runs.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		// Every type starts at 0, so the get in the loop below never returns null, and types that
		// no dimension uses stay at 0.
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Each dimension takes its type's current count as its index, then the count grows by one;
		// after the 24 ListLong dimensions, ListLong maps to 24.
		for (ASSETDimension dimension : ASSETDimension.values()) {
			
			for (DataType d: dimension.getDataTypes()) {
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
	 * Stamps the set with the ASSET cube id, which is 1, and hands typeLengthMap to
	 * Collection.init to size its lists.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.ASSET.getId();
		Collection.init(d, typeLengthMap);		
		return d;
	}

	/**
	 * Reads or writes this dimension's ListLong slot; every dimension here has a ListLong index,
	 * so the lookup always finds one.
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
