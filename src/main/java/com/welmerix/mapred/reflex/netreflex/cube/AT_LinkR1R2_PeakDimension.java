/*
 * Describes the three long-valued dimensions of the AT_LinkR1R2_Peak cube and maps each one to a
 * slot in a shared DimensionSet. When the class loads, the static block walks the constants in
 * declaration order and gives each DataType a constant holds the next free index of that type. It
 * also counts the slots per type, and newDimensionSet passes those counts to Collection.init.
 * getLong and setLong then read or write the constant's slot in the set's lLong.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_LinkR1R2_PeakDimension implements DimensionInterface{
	/**
	 * All three constants use ListLong, so the static block gives LinkRtr1 index 0, LinkRtr2 index
	 * 1 and IsIpv6 index 2, and typeLengthMap ends with ListLong at 3 and every other type at 0.
	 */
	LinkRtr1(DataType.ListLong) ,
	LinkRtr2(DataType.ListLong) ,
	IsIpv6(DataType.ListLong) ;

	/**
	 * One DataType per constant; the static block iterates it, so each type listed here costs the
	 * constant one slot of that type.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Slot count per DataType across all constants, filled by the static block and handed to
	 * Collection.init for every new DimensionSet.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;

	/**
	 * The form every constant uses: one data type and SortOrder.DEFAULT, with nameIdSource left
	 * null and version false.
	 */
	private AT_LinkR1R2_PeakDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	private AT_LinkR1R2_PeakDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the field, so passing null throws NullPointerException.
	 */
	private AT_LinkR1R2_PeakDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private AT_LinkR1R2_PeakDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private AT_LinkR1R2_PeakDimension(DataType datatype, String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private AT_LinkR1R2_PeakDimension(DataType datatype, SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private AT_LinkR1R2_PeakDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private AT_LinkR1R2_PeakDimension(DataType datatype, SortOrder sortorder, String nameIdSource,Boolean version) {
		this(datatype, sortorder);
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

	public String getNameIdSource() {
		return nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}

	/**
	 * Empty while the constants are constructed, because enum constants are created before the
	 * static block runs; the static block then fills it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);  

	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Runs in ordinal order, so a constant's index equals the number of earlier constants
		// sharing its type; reordering or inserting constants shifts the indexes every accessor
		// uses.
		for(AT_LinkR1R2_PeakDimension dimension: AT_LinkR1R2_PeakDimension.values())
			for(DataType d: dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d,i+1);
				dimension.typeIndexMap.put(d, i);
			}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	/**
	 * Sizes the new set from typeLengthMap and stamps it with the AT_LinkR1R2_Peak cube id, so one
	 * set carries all three dimension values.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.AT_LinkR1R2_Peak.getId();
		Collection.init(d,typeLengthMap);
		return d;
	}

	/**
	 * With the layout above, LinkRtr2.getLong(c) reads c.lLong at index 1.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	/**
	 * The boxed overload passes data unchanged to lLong.set, null included.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

}
