/*
 * Assigns each of twelve dimensions of the temporary cube a fixed position in a DimensionSet, and
 * reads or writes values there through the constants. The static block numbers positions per data
 * type in declaration order and totals them in typeLengthMap. newDimensionSet builds a set sized
 * from those totals and stamped with the CPTEgBCBPInt_tmp id, after which getLong and setLong use
 * each constant's stored position. Inserting or reordering constants moves the positions of all
 * later dimensions.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgBCBPInt_tmpDimension implements DimensionInterface{

	/**
	 * Every constant here uses the one-argument constructor: one ListLong position,
	 * SortOrder.DEFAULT, a null nameIdSource and a false version.
	 */
	IngressNeighborEntityId(DataType.ListLong),
	IngressProspectEntityId(DataType.ListLong),
	IsCPData(DataType.ListLong),
	IngressEntityType(DataType.ListLong),
	EgressNeighborEntityId(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	CPTEgBCBPInt_tmpDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	CPTEgBCBPInt_tmpDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * A null Boolean fails with NullPointerException when it is unboxed into version.
	 */
	CPTEgBCBPInt_tmpDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	CPTEgBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	CPTEgBCBPInt_tmpDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTEgBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTEgBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * The instance initializer creates this map when each constant is built, and the static block
	 * later fills it, for example FlowDirection maps ListLong to 9.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// This loop runs only after all constants exist. Each constant receives the current count
		// for its type, and the count then grows by one, so the final ListLong total is 12 and all
		// other totals stay 0.
		for (CPTEgBCBPInt_tmpDimension dimension : CPTEgBCBPInt_tmpDimension.values()) {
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
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with the id of the temporary cube, then Collection.init gets the per-type
		// totals so that every dimension has a position.
		d.id = CubeName.CPTEgBCBPInt_tmp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	
	public Long getLong(DimensionSet c) {
		// Uses the ListLong position of this constant; IngressNeighborEntityId, declared first,
		// reads position 0.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	
	
	
	
	
	/**
	 * This overload and the Long overload below write the same position that getLong reads.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	

}
