/*
 * Describes the one dimension of the SrcAs_summary cube, IngressAs, held as a long, and maps it to
 * a slot in a typed DimensionSet. The static block gives each constant a slot for each of its data
 * types and totals the slots per type. newDimensionSet builds a set from those totals, and getLong
 * and setLong read and write the constant's slot through its own index map.
 */
package com.welmerix.mapred.reflex.netflow_reader.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SrcAs_summaryDimension implements DimensionInterface {

	/**
	 * Its only type is ListLong, so it takes long slot 0 and the long total becomes 1. Constants
	 * added later get slots in declaration order.
	 */
	IngressAs(DataType.ListLong);
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * Sort order defaults to SortOrder.DEFAULT here. nameIdSource stays null and version stays
	 * false unless a longer constructor sets them.
	 */
	SrcAs_summaryDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	SrcAs_summaryDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SrcAs_summaryDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	SrcAs_summaryDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SrcAs_summaryDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SrcAs_summaryDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SrcAs_summaryDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SrcAs_summaryDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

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
	 * Holds this constant's slot index for each of its types. The static block fills it, and that
	 * block runs only after every constant has been built.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
        // Walks constants in declaration order and gives each type the next free slot, so
        // reordering constants moves their slots.
        for (SrcAs_summaryDimension dimension : SrcAs_summaryDimension.values()) {
			for (DataType d: dimension.getDataTypes()) {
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

	/**
	 * Tags the set with the SrcAs_summary cube id and passes the per-type slot counts to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SrcAs_summary.getId();
		Collection.init(d, typeLengthMap);		
		return d;
	}
	
	/**
	 * Reads the long at this constant's ListLong slot. A constant without that type would get a
	 * null index from the map.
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
