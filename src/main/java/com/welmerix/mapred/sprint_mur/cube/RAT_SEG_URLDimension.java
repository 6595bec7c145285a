/*
 * Lists the dimensions of the RAT_SEG_URL cube as enum constants, each tied to a single DataType
 * with a sort order, an optional name source and a version flag. A static block numbers each
 * dimension's slot within its type's list and counts the slots per type. newDimensionSet builds a
 * DimensionSet sized from those counts and stamps it with the cube's id. The long accessors then
 * use each constant's own index map to reach its slot.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_URLDimension implements DimensionInterface {

	DC(DataType.ListLong),
	RAT(DataType.ListLong),
	SEGMENT(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),
	SP(DataType.ListLong),
	APP_TYPE(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * All six constants use ListLong, so this ends at 6 for that type and 0 for the rest.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		// Slots are given in declaration order: DC 0, RAT 1, SEGMENT 2, URL_CATEGORY 3, SP 4 and
		// APP_TYPE 5. Inserting or moving a constant shifts the positions of those after it.
		for (RAT_SEG_URLDimension d : RAT_SEG_URLDimension.values()) {
			for (DataType type : d.getDataTypes()) {
				int i = typeLengthMap.get(type);
				typeLengthMap.put(type, i + 1);
				d.typeIndexMap.put(type, i);
			}
		}
	};

	/**
	 * The only constructor the constants use, so every dimension gets sort order DEFAULT, no name
	 * source and version false.
	 */
	RAT_SEG_URLDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	RAT_SEG_URLDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing the Boolean into the primitive field means a null argument throws
	 * NullPointerException.
	 */
	RAT_SEG_URLDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	RAT_SEG_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	RAT_SEG_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Created with each constant, before the static block runs and fills it; callers of
	 * getDataTypeIndexMap receive this same map.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * The ListLong list gets six positions, one per dimension.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.RAT_SEG_URL.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads this dimension's single ListLong slot, found through its own index map.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Boxed variant that writes the same ListLong slot as the primitive setter.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
