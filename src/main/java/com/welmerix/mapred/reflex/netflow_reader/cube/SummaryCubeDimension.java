/*
 * Describes the one dimension of the SummaryCube cube, Aggregated, held as a string, and maps it
 * to a slot in a typed DimensionSet. The static block numbers each constant's slot per data type
 * and totals the slots. newDimensionSet builds a set from those totals, and getString and
 * setString reach the slot through the constant's own index map.
 */
package com.welmerix.mapred.reflex.netflow_reader.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SummaryCubeDimension implements DimensionInterface {

	/**
	 * Its only type is ListString, so it takes string slot 0 and the string total becomes 1, while
	 * every other type stays at 0.
	 */
	Aggregated(DataType.ListString);
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * Uses SortOrder.DEFAULT. nameIdSource is left null and version false.
	 */
	SummaryCubeDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	SummaryCubeDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SummaryCubeDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	/**
	 * Unlike the one-argument constructor, this one takes the sort order from its argument instead
	 * of the default.
	 */
	SummaryCubeDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SummaryCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SummaryCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SummaryCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SummaryCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Holds this constant's slot per type. It is filled by the static block, which runs after all
	 * constants exist.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d: DataType.values()) {
			typeLengthMap.put(d, 0);
		}
        // Slots are handed out in declaration order, so reordering constants changes their
        // indexes.
        for (SummaryCubeDimension dimension : SummaryCubeDimension.values()) {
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
	 * Tags the set with the SummaryCube id and passes the per-type slot counts to Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SummaryCube.getId();
		Collection.init(d, typeLengthMap);		
		return d;
	}
	
	/**
	 * Reads the string at this constant's ListString slot. A constant without that type would get
	 * a null index.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);	
	}
	
	
	
}
