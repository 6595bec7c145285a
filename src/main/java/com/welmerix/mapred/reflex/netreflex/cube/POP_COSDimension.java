/*
 * Describes the key columns of one cube, each held as a single long in a DimensionSet, and gives
 * every column a fixed slot. A static initializer assigns indices in declaration order and counts
 * slots per data type. newDimensionSet tags a new set with this cube's id and sizes it from those
 * counts, and the long accessors reach each column through its own index map.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum POP_COSDimension implements DimensionInterface {
	IngressPop(DataType.ListLong),
	EgressPop(DataType.ListLong),
	CosValue(DataType.ListLong),
	CosType(DataType.ListLong),
	CosValueUnchanged(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap <DataType, Integer> typeLengthMap;

	/**
	 * All six constants use this form: default sort order, no nameIdSource, version false.
	 */
	private POP_COSDimension(DataType datatype) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;

	}

	private POP_COSDimension(DataType datatype, String nameIdSource) {
		
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private POP_COSDimension(DataType datatype, Boolean version) {
		
		this(datatype);
		this.version = version;
	}

	private POP_COSDimension(DataType datatype, SortOrder sortorder) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * This form skips the one-argument constructor and does not assign sortorder, leaving it null.
	 */
	private POP_COSDimension(DataType datatype, String nameIdSource, Boolean version) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private POP_COSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private POP_COSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private POP_COSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		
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
	 * Built per constant before each constructor body, so it exists when the static block fills
	 * it.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {

		typeLengthMap = new EnumMap <DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Each constant has only ListLong, so IngressPop gets 0, EgressPop 1, CosValue 2, CosType
		// 3, CosValueUnchanged 4 and IsIpv6 5, and the ListLong count ends at 6.
		for (POP_COSDimension dimension : POP_COSDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}

	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		
		return typeIndexMap.get(d);
	}

	/*** Collection Functions ***/

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamping the cube id ties the set to this cube's six-slot layout.
		d.id = CubeName.POP_COS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
	    
		// Every constant here lists ListLong, so the index is always found and equals the
		// constant's position.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
	    
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
	    
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
