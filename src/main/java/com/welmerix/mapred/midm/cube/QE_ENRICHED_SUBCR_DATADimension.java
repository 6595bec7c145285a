/*
 * Describes the QE_ENRICHED_SUBCR_DATA cube's dimensions and maps each one to a slot in a
 * DimensionSet. Every constant carries one data type. The static block numbers the dimensions per
 * type in declaration order. This gives 22 ListLong slots, Status 0 through HttpMethod 21, and 8
 * ListString slots, SourceIpv6Address 0 through Host 7. newDimensionSet creates a set carrying
 * this cube's id from those counts, and each getter or setter reaches its dimension's slot through
 * typeIndexMap.
 */
package com.welmerix.mapred.midm.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum QE_ENRICHED_SUBCR_DATADimension implements DimensionInterface {

	Status(DataType.ListLong),
	/**
	 * MDN is declared ListLong here, so it takes ListLong slot 1 after Status, and a ListString
	 * lookup for it yields null.
	 */
	MDN(DataType.ListLong),
	StartTime(DataType.ListLong),
	EndTime(DataType.ListLong),
	SourceIpv4Address(DataType.ListLong),
	SourceTransportPort(DataType.ListLong),
	SourceIpv6Address(DataType.ListString),
	IMSI(DataType.ListString),
	Segment(DataType.ListLong),
	ContentType(DataType.ListString),
	ContentLength(DataType.ListLong),
	URL(DataType.ListString),
	UrlCategory(DataType.ListLong),
	SP(DataType.ListLong),
	Device(DataType.ListLong),
	DeviceOS(DataType.ListLong),
	AppType(DataType.ListLong),
	AppCategory(DataType.ListLong),
	App(DataType.ListLong),
	Location(DataType.ListLong),
	Referer(DataType.ListString),
	Language(DataType.ListString),
	VideoIndicator(DataType.ListLong),
	UpLinkBytes(DataType.ListLong),
	DownLinkBytes(DataType.ListLong),
	ApplicationProtocol(DataType.ListLong),
	HttpResponseCode(DataType.ListLong),
	HttpMethod(DataType.ListLong),
	ConteXtreamLocation(DataType.ListString),
	Host(DataType.ListString)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	QE_ENRICHED_SUBCR_DATADimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	QE_ENRICHED_SUBCR_DATADimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	QE_ENRICHED_SUBCR_DATADimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	/**
	 * Sets the sort order directly instead of delegating, so the constructors built on it never
	 * fall back to SortOrder.DEFAULT.
	 */
	QE_ENRICHED_SUBCR_DATADimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Takes no sort order and does not delegate, so sortorder stays null. Version is unboxed, so a
	 * null Boolean throws NullPointerException.
	 */
	QE_ENRICHED_SUBCR_DATADimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	QE_ENRICHED_SUBCR_DATADimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	QE_ENRICHED_SUBCR_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	QE_ENRICHED_SUBCR_DATADimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	
	public boolean isVersion() {
		return version;
	}
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Counters advance only for the type a dimension lists. SourceIpv6Address is the first
		// ListString and gets 0, while Segment, coming after six ListLong dimensions, gets
		// ListLong index 6.
		for (QE_ENRICHED_SUBCR_DATADimension dimension: QE_ENRICHED_SUBCR_DATADimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
    
	/**
	 * Created during each constant's construction, which precedes the static block, so it is
	 * non-null when that block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
    
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
    
	/**
	 * Each call returns a new set that takes the cube id from CubeName.QE_ENRICHED_SUBCR_DATA; the
	 * totals of 22 ListLong and 8 ListString are passed to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.QE_ENRICHED_SUBCR_DATA.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c) {
		// Reads this dimension's own ListLong slot, for example slot 17 for UpLinkBytes.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
