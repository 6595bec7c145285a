/*
 * Describes the twelve dimension columns of one cube, each holding a single long value, and maps
 * each column to its slot in a DimensionSet. The constructors record each constant's data types.
 * The static block then numbers the constants per data type, filling each constant's typeIndexMap
 * and the shared typeLengthMap of slot counts. newDimensionSet uses those counts to build an empty
 * set tagged with this cube's id, and getLong and setLong read and write one constant's slot in
 * it.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgIntPtoPDimension implements DimensionInterface{
	EgressEntityId(DataType.ListLong),
	EgressEntityIdType(DataType.ListLong),
	InteractingEntityId(DataType.ListLong),
	InteractingEntityType(DataType.ListLong),
	IngressIP(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	;

	ArrayList<DataType> datatypes;

	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Defaults the sort order to SortOrder.DEFAULT; every constant declared above goes through
	 * this constructor.
	 */
	CPTEgIntPtoPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTEgIntPtoPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * A null Boolean argument would throw NullPointerException when unboxed into the primitive
	 * version field.
	 */
	CPTEgIntPtoPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	CPTEgIntPtoPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTEgIntPtoPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTEgIntPtoPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTEgIntPtoPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTEgIntPtoPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * An instance field, so each constant owns a separate map; it is created empty at construction
	 * and filled only by the static block below.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Runs after all constants exist, because enum constants are built before later static
		// fields and blocks. Slots are handed out in declaration order, so EgressEntityId gets
		// ListLong index 0 and IsIpv6 gets 11. typeLengthMap ends with ListLong at 12 and every
		// other type at 0.
		for (CPTEgIntPtoPDimension dimension : CPTEgIntPtoPDimension.values()) {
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
	 * Each call returns a new set laid out from typeLengthMap, so adding or reordering constants
	 * shifts every slot index.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgIntPtoP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the ListLong slot this constant was given; for IngressIP that is index 4.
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

};
