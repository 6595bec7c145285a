/*
 * Declares the six dimensions of the APN_RNC cube and where each one's values live in a
 * DimensionSet. Some dimensions hold a Long, CELL_SECTOR holds a String, and GGSN and SGSN hold
 * both. Three of them carry a nameIdSource string. A static block walks the constants in
 * declaration order and gives each listed data type the next free slot of that type.
 * newDimensionSet stamps the APN_RNC cube id and sizes the set from those totals, and the typed
 * getters and setters index the matching list at this dimension's slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNCDimension implements DimensionInterface {

	DC(DataType.ListLong),
	APN(DataType.ListLong),
	/**
	 * Listing two types gives this dimension both a ListLong and a ListString slot; its name-id
	 * source is returned by getNameIdSource.
	 */
	GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
	SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
	RNC(DataType.ListLong),
	/**
	 * This constant has only a String slot, so getLong and setLong find no ListLong index for it.
	 */
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC" );

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor with a version flag is used; no constant here uses one.
	 */
	boolean version;

	/**
	 * Used by DC, APN and RNC, giving them SortOrder.DEFAULT.
	 */
	private APN_RNCDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private APN_RNCDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private APN_RNCDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private APN_RNCDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private APN_RNCDimension(DataType datatype, String nameIdSource,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private APN_RNCDimension(DataType datatype, SortOrder sortorder,
			Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private APN_RNCDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private APN_RNCDimension(DataType datatype, SortOrder sortorder,
			String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * The two types are kept in the order given, which is the order their slots are assigned in.
	 */
	private APN_RNCDimension(DataType datatype1, DataType datatype2) {
		this.datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = SortOrder.DEFAULT;
	}

	private APN_RNCDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	private APN_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	private APN_RNCDimension(DataType datatype1, DataType datatype2, Boolean version) {
		this.datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}

	private APN_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder,
			String nameIdSource, Boolean version) {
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

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Traced over the constants: DC, APN, GGSN, SGSN and RNC take ListLong slots 0 to 4, and
		// GGSN, SGSN and CELL_SECTOR take ListString slots 0 to 2. The totals therefore end at
		// ListLong 5 and ListString 3.
		for(APN_RNCDimension d : APN_RNCDimension.values())
			for(DataType t : d.getDataTypes()) {
				// The current count is this dimension's slot for type t; the count is then raised
				// for the next dimension.
				int i = typeLengthMap.get(t);
				typeLengthMap.put(t, i+1);
				d.typeIndexMap.put(t, i);
			}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id ties the set to this cube's CubeName entry.
		d.id = CubeName.APN_RNC.getId();
		Collection.init(d, typeLengthMap);
		return d;
	
	}

	public Long getLong(DimensionSet c) {
		
		// Valid for every constant except CELL_SECTOR, whose ListLong index lookup is null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}


	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);

	}
	
	/**
	 * Writes the same slot as the primitive overload.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);

	}

    public String getString(DimensionSet c) {
		
		// Valid only for GGSN, SGSN and CELL_SECTOR, the constants listing ListString; for the
		// others the index lookup is null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);

	}
	
	
}
