/*
 * Defines four long-valued dimensions of the RouterIntfLoggingStats cube and their positions in a
 * DimensionSet. Each constant stores its data type, sort order, optional name-id source and
 * version flag. A static pass assigns each constant an index within its data type, in declaration
 * order. newDimensionSet stamps a new set with the cube id and initializes it from the per-type
 * counts, after which the accessors locate this dimension's slot through typeIndexMap.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The fields <i>typeIndexMap</i> and <i>typeLengthMap</i> will tell
 * the type and index of a particular dimension in the collection object
 */
public enum RouterIntfLoggingStatsDimension implements DimensionInterface {
	/* Dimension */
	Router(DataType.ListLong)
	,
	Intf(DataType.ListLong)
	,
	Direction(DataType.ListLong)
	,
	Annotation(DataType.ListLong)
	;
	
	/**
	 * Always contains a single type, because each constructor adds exactly one.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/** Constant field, Map of each DataType vs no. of dimension for that particular DataType */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Sets the sort order to DEFAULT. The constructor taking a String and a Boolean does not chain
	 * to this one and takes no SortOrder, so its sortorder stays null.
	 */
	RouterIntfLoggingStatsDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	RouterIntfLoggingStatsDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * Unboxing the Boolean into version throws NullPointerException if null is passed.
	 */
	RouterIntfLoggingStatsDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	RouterIntfLoggingStatsDimension(DataType datatype, SortOrder so) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = so;
	}

	RouterIntfLoggingStatsDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	RouterIntfLoggingStatsDimension(DataType datatype, SortOrder so, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = so;
		this.version = version;
	}

	RouterIntfLoggingStatsDimension(DataType datatype, SortOrder so, String nameIdSource) {
		this(datatype, so);
		this.nameIdSource = nameIdSource;
	}

	RouterIntfLoggingStatsDimension(DataType datatype, SortOrder so, String nameIdSource, Boolean version) {
		this(datatype, so);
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

	public boolean isVersion(){
		return this.version;
	}

	/** Map of each data type of this dimension vs its index in the collection object */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	
	static {
		// A zero for every type ensures the counter lookup below always finds a value to unbox.
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
	
		// Each constant's typeIndexMap is created when the constant is built, so it can be filled
		// now. Since all four constants are ListLong, Router gets 0, Intf gets 1, Direction gets 2
		// and Annotation gets 3, and typeLengthMap holds ListLong at 4 and every other type at 0.
		for(RouterIntfLoggingStatsDimension dimension : RouterIntfLoggingStatsDimension.values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}


	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		// Exposes the per-constant map directly, so changes made through it redirect later reads
		// and writes.
		return this.typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Marks the set with this cube's id before Collection.init lays out its lists from the
		// counts.
		d.id = CubeName.RouterIntfLoggingStats.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}


	/**
	 * Accessors cover only ListLong, the one type these dimensions declare.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}
	
	/**
	 * Boxes the primitive and writes it to the same slot that the Long overload sets.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

}
