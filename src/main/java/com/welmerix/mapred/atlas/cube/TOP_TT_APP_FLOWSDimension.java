/*
 * Defines the four dimensions of the TOP_TT_APP_FLOWS cube, each holding one ListLong value, with
 * FLOW_COUNT marked for descending sort and the rest DEFAULT. The static block gives each
 * dimension an index in the long list in declaration order and counts the slots per type.
 * newDimensionSet tags a new DimensionSet with the cube's id and sizes it from those counts.
 * getLong and setLong then reach a dimension's value through its index.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_TT_APP_FLOWSDimension implements DimensionInterface{
	DC(DataType.ListLong), TT_APP_CAT(DataType.ListLong), 
	FLOW_COUNT(DataType.ListLong, SortOrder.DESC), TT_APP(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Left false by every constant here, since none of them passes a version flag.
	 */
	boolean version;

	private TOP_TT_APP_FLOWSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}	
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private TOP_TT_APP_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_TT_APP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}

	public SortOrder getSortOrder() {
		return this.sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return this.version;
	}
	
	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * Instance field initializers run while each constant is constructed, so this map exists
	 * before the static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// Worked example: DC gets ListLong index 0, TT_APP_CAT 1, FLOW_COUNT 2 and TT_APP 3, so
		// typeLengthMap ends with ListLong at 4 and every other type at 0; reordering the
		// constants changes these indices.
		for (TOP_TT_APP_FLOWSDimension cdef : TOP_TT_APP_FLOWSDimension.values()) {
			for (DataType d : cdef.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				cdef.typeIndexMap.put(d, i);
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
		// The id is set before Collection.init, which receives only the per-type counts.
		d.id = CubeName.TOP_TT_APP_FLOWS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// For FLOW_COUNT this reads lLong at index 2; a type this dimension does not hold gives a
		// null index.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}	
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
