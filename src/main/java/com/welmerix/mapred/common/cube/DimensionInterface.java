package com.welmerix.mapred.common.cube;

import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Dimension interface contains property for Dimensions. Most of the methods are implemented by Enumeration {@link Enum}. 
 *
 */
public interface DimensionInterface {

	/**
	 * Implemented by enum constants; Cube uses the ordinal of each constant as the key column id.
	 */
	public ArrayList<DataType> getDataTypes();
	
	/**
	 * DEFAULT is treated as ASC by Cube.
	 */
	public SortOrder getSortOrder();
	
	public String getNameIdSource();
	
	public boolean isVersion();

	public EnumMap<DataType, Integer> getDataTypeIndexMap();

	/**
	 * Position of this dimension in the set's list for the type; null where it has none.
	 */
	public Integer getIndex(DataType d);

	default Long getLong(DimensionSet c) {
		return c.lLong.get(getIndex(DataType.ListLong));
	}

	default void setLong(DimensionSet c, long data) {
		c.lLong.set(getIndex(DataType.ListLong), data);
	}

	default void setLong(DimensionSet c, Long data) {
		c.lLong.set(getIndex(DataType.ListLong), data);
	}

	default String getString(DimensionSet c) {
		return c.lString.get(getIndex(DataType.ListString));
	}

	default void setString(DimensionSet c, String data) {
		c.lString.set(getIndex(DataType.ListString), data);
	}
}
