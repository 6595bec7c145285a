/*
 * Describes the three dimensions of the SUBCELL cube and where each one's value sits in a
 * DimensionSet. All three constants are ListLong. The static block numbers them in declaration
 * order and totals the list lengths, and newDimensionSet builds a set tagged with the cube id from
 * those totals. The long getter and setters then use each dimension's index to reach its slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCELLDimension implements DimensionInterface {
	DC(DataType.ListLong),IMSI(DataType.ListLong),IP(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Base constructor: a one-element type list and the DEFAULT sort order. The chained variants
	 * add a name-id source or a version flag.
	 */
	private SUBCELLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private SUBCELLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private SUBCELLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private SUBCELLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private SUBCELLDimension(DataType datatype, String nameIdSource,@SuppressWarnings("unused") Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private SUBCELLDimension(DataType datatype, SortOrder sortorder,@SuppressWarnings("unused") Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private SUBCELLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource=nameIdSource;
	}

	private SUBCELLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled per constant only by the static block, after all constants exist; empty until then.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Worked layout: DC gets ListLong index 0, IMSI 1 and IP 2, so ListLong's length is 3 and
		// every other type stays at 0.
		for (SUBCELLDimension dimension : SUBCELLDimension.values()) {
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
	 * The cube id marks which cube the set belongs to, and the totals above are passed to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SUBCELL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}	

	/**
	 * Only ListLong accessors exist here, matching the one type every SUBCELL dimension declares.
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
