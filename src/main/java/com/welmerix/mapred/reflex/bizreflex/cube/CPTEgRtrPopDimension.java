/*
 * Describes the seven dimensions of the CPTEgRtrPop cube, each holding one long value, and maps
 * each dimension to its slot in a DimensionSet. When the class loads, the static block counts how
 * many dimensions use each data type and gives each dimension its position in that type's list.
 * newDimensionSet builds a set from those counts, and getLong and setLong read and write a
 * dimension's value at its stored position, so they expect a set made by newDimensionSet.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import static com.welmerix.mapred.common.collection.DataType.*;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgRtrPopDimension implements DimensionInterface {

	/**
	 * Every constant uses the one-argument constructor with ListLong, so the dimensions fill
	 * ListLong slots 0 to 6 in declaration order.
	 */
	EgressIP(ListLong), EgressRTR(ListLong), OutgoingIF(ListLong),
	RouterType(ListLong), SamplingType(ListLong), FlowDirection(ListLong),
	IsIpv6(ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Number of slots for each data type across all dimensions, filled once by the static block; a
	 * type that no dimension uses stays at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	/* CONSTRUCTORS*/
	private CPTEgRtrPopDimension(DataType datatype) {
		// Capacity 1 because each constructor stores exactly one data type.
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private CPTEgRtrPopDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private CPTEgRtrPopDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	private CPTEgRtrPopDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private CPTEgRtrPopDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private CPTEgRtrPopDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private CPTEgRtrPopDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private CPTEgRtrPopDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	
	/* GETTER METHODS*/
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
		return version;
	}
	
	/*Each Enum Object has its own index map*/
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/*Static block which computes the lengths of each datatype*/
	static {
		// The enum constants are built before this block runs, so values() already returns every
		// dimension with its data types set.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// computing list lengths of all the datatypes, and storing the starting index of each dataType
		for (CPTEgRtrPopDimension dimension : CPTEgRtrPopDimension.values()) {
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
	public Integer getIndex(DataType datatype) {
		return typeIndexMap.get(datatype);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet dimSet = new DimensionSet();
		// The id ties the set to this cube's entry in CubeName.
		dimSet.id = CubeName.CPTEgRtrPop.getId();
		Collection.init(dimSet, typeLengthMap);
		return dimSet;
	}

	/* GETTER METHODS*/
	public Long getLong(DimensionSet dimSet) {
		// Reads the long list at this dimension's ListLong index; for example, SamplingType reads
		// element 4.
		return dimSet.lLong.get(typeIndexMap.get(ListLong));
	}

	/* SETTER METHODS*/
	public void setLong(DimensionSet dimSet, long value) {
		// Writes at the same index that getLong reads; the primitive value is boxed to a Long.
		dimSet.lLong.set(typeIndexMap.get(ListLong), value);
	}

	public void setLong(DimensionSet dimSet, Long value) {
		dimSet.lLong.set(typeIndexMap.get(ListLong), value);
	}

}
