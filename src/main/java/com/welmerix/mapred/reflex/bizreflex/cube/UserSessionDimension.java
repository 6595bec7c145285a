/*
 * Describes the three dimensions of the UserSession cube and where each one's value sits in a
 * DimensionSet. Each constant carries one data type. The static block numbers constants per type
 * in declaration order and stores each number in that constant's own typeIndexMap. It leaves the
 * per-type totals in typeLengthMap. newDimensionSet tags a set with the cube id and sizes it from
 * those totals, and the accessors read or write the recorded slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum UserSessionDimension implements DimensionInterface {
	/**
	 * Slots work out as UserName string 0, SessionId long 0 and HostName string 1, leaving
	 * typeLengthMap at 2 for ListString and 1 for ListLong; SessionId has no name source.
	 */
	UserName(DataType.ListString,"SNT_GENERIC"), SessionId(DataType.ListLong), HostName(DataType.ListString,"SNT_GENERIC");

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * No constant passes a version, so this stays false for all three.
	 */
	boolean version;

	private UserSessionDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private UserSessionDimension(DataType datatype,String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private UserSessionDimension(DataType datatype, Boolean version) {
		this(datatype);
		// A null Boolean here throws NullPointerException when unboxed into the primitive field.
		this.version = version;
	}


	private UserSessionDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	/**
	 * Unlike the one-argument form, this never sets sortorder, so it stays null.
	 */
	private UserSessionDimension(DataType datatype,String nameIdSource,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private UserSessionDimension(DataType datatype, SortOrder sortorder,Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	

	private UserSessionDimension(DataType datatype, SortOrder sortorder,String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private UserSessionDimension(DataType datatype, SortOrder sortorder,String nameIdSource,Boolean version) {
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
	 * As an instance field it exists as soon as each constant is built, ready for the static block
	 * to fill.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
			DataType.class);

	static {
		for (DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		// Enum constants are constructed before the static block runs, so values() is complete
		// here.
		for (UserSessionDimension d : UserSessionDimension.values()) {
			for (DataType dt : d.getDataTypes()) {
				int i = typeLengthMap.get(dt);
				typeLengthMap.put(dt, i + 1);
				d.typeIndexMap.put(dt, i);
			}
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
		// Records which cube the set belongs to, using the id from CubeName.
		d.id = CubeName.UserSession.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	@Override
	public Long getLong(DimensionSet c) {
		// A constant whose type is not ListLong, such as UserName, has no entry, and the null
		// index throws NullPointerException on unboxing; getString fails the same way for
		// SessionId.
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
	@Override
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	@Override
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
