/*
 * Declares the six dimensions of the RAT_RNC cube: some hold a long, some a string and two hold
 * both, and some name a source for their values. Once all constants exist, a static block numbers
 * each dimension's slot within every type list it uses and totals the slots per type.
 * newDimensionSet builds a DimensionSet with the cube id and those totals, and the long and string
 * accessors use a dimension's own index into the matching list.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNCDimension implements DimensionInterface {
	
	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	/**
	 * GGSN and SGSN take a long and a string slot each, while CELL_SECTOR has only a string.
	 * Tracing the static block, longs go DC 0, RAT 1, GGSN 2, SGSN 3, RNC 4 for a total of 5, and
	 * strings go GGSN 0, SGSN 1, CELL_SECTOR 2 for a total of 3.
	 */
	GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
	SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
	RNC(DataType.ListLong),
	CELL_SECTOR(DataType.ListString, "SNT_GENERIC");
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;	
	
	static EnumMap<DataType, Integer> typeLengthMap;

	
	/**
	 * Each constructor allocates its own list, sized to the number of types it adds: one here and
	 * two in the two-type forms.
	 */
	private RAT_RNCDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder =  SortOrder.DEFAULT;
	}

	private RAT_RNCDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private RAT_RNCDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private RAT_RNCDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private RAT_RNCDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private RAT_RNCDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private RAT_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private RAT_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private RAT_RNCDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder =  SortOrder.DEFAULT;
	}
	
	/**
	 * Used by GGSN and SGSN: both types, a name source and default sort order.
	 */
	private RAT_RNCDimension(DataType datatype1, DataType datatype2,
			String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}
	
	private RAT_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	private RAT_RNCDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	
	private RAT_RNCDimension(DataType datatype1, DataType datatype2,
			SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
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
	
	@Override
	public boolean isVersion() {
		return version;
	}
	
	/**
	 * Built for each constant by this field initializer before its constructor body runs, then
	 * filled by the static block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Each type keeps its own counter, so a dimension's index for a type equals how many
		// earlier dimensions carry that type.
		for(RAT_RNCDimension dimension :RAT_RNCDimension.values()) {
			for(DataType d: dimension.getDataTypes()) {
				int i =(int) typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_RNC.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Only DC, RAT, GGSN, SGSN and RNC have a long index; for CELL_SECTOR the lookup gives null.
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
	 * Only GGSN, SGSN and CELL_SECTOR have a string index; other dimensions get null from the
	 * lookup.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
