/*
 * Describes the key columns of one cube, each stored as a single long in a DimensionSet, and gives
 * every column a fixed slot in that set. A static initializer walks the constants in declaration
 * order and assigns each one the next free index for its data type, counting slots per type as it
 * goes. newDimensionSet tags a new set with this cube's id and sizes it from those counts. The
 * getLong and setLong accessors then reach a column's value through its own index map.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum P2P_TMP_LossyCounting_HHDimension implements DimensionInterface {
	TYPE(DataType.ListLong),
	IngressPop(DataType.ListLong),
	EgressPop(DataType.ListLong),
	NetworkProt(DataType.ListLong),
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap <DataType, Integer> typeLengthMap;

	/**
	 * Every constant declared here uses this form, so each gets the default sort order, no
	 * nameIdSource and a version flag of false.
	 */
	private P2P_TMP_LossyCounting_HHDimension(DataType datatype) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;

	}

	private P2P_TMP_LossyCounting_HHDimension(DataType datatype, String nameIdSource) {
		
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private P2P_TMP_LossyCounting_HHDimension(DataType datatype, Boolean version) {
		
		this(datatype);
		this.version = version;
	}

	private P2P_TMP_LossyCounting_HHDimension(DataType datatype, SortOrder sortorder) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	/**
	 * Unlike the one-argument form, this one does not assign sortorder, so it stays null.
	 */
	private P2P_TMP_LossyCounting_HHDimension(DataType datatype, String nameIdSource, Boolean version) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private P2P_TMP_LossyCounting_HHDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private P2P_TMP_LossyCounting_HHDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private P2P_TMP_LossyCounting_HHDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		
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
	 * An instance initializer runs in each constructor before its body, so every constant owns an
	 * empty map by the time the static block fills it.
	 */
	EnumMap <DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {

		typeLengthMap = new EnumMap <DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// All five constants have only ListLong, so TYPE gets index 0, IngressPop 1, EgressPop 2,
		// NetworkProt 3 and IsIpv6 4, and the ListLong count ends at 5.
		for (P2P_TMP_LossyCounting_HHDimension dimension : P2P_TMP_LossyCounting_HHDimension.values()) {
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
		// The cube id lets a set be matched to this cube's layout.
		d.id = CubeName.P2P_TMP_LossyCounting_HH.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
	    
		// Each constant here lists ListLong, so this lookup finds the constant's own position.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
	    
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data) {
	    
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
