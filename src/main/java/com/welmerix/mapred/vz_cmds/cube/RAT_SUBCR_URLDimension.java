/*
 * Describes the five dimensions of the RAT_SUBCR_URL cube and where each one's value sits in a
 * DimensionSet. Each constant stores one DataType. At class load the static block walks the
 * constants in declaration order, gives each the next free index in its type's list, and counts
 * the list lengths as it goes. newDimensionSet builds a set from those counts and tags it with the
 * cube id, and the getters and setters then reach a dimension's value through its index.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_URLDimension implements DimensionInterface {
	DC(DataType.ListLong),SUBCR(DataType.ListString, "SNT_GENERIC"),URL_CATEGORY(DataType.ListLong),SP(DataType.ListLong),APP_TYPE(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor: a one-element type list and the DEFAULT sort order. The variants that
	 * chain here only add a name-id source or a version flag on top.
	 */
	private RAT_SUBCR_URLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private RAT_SUBCR_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private RAT_SUBCR_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private RAT_SUBCR_URLDimension(DataType datatype, String nameIdSource,@SuppressWarnings("unused") Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder,@SuppressWarnings("unused") Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource=nameIdSource;
	}

	private RAT_SUBCR_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

	/**
	 * Per-constant map from type to slot index. Only the static block below fills it, so it is
	 * still empty while the constants are being constructed.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Constants are already built when this runs, so values() is complete. Worked layout:
		// ListLong gets DC 0, URL_CATEGORY 1, SP 2 and APP_TYPE 3, and ListString gets SUBCR 0.
		// That leaves lengths of 4 and 1, with every other type at 0.
		for (RAT_SUBCR_URLDimension dimension : RAT_SUBCR_URLDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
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
	 * The id ties the set to this cube, and the per-type totals from the static block are handed
	 * to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SUBCR_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	

	/**
	 * Accessors look up this dimension's index for the named type, so they are only meaningful for
	 * a dimension declared with that type.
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

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
