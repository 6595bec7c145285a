package com.welmerix.mapred.common.cube;

import com.welmerix.mapred.common.collection.DataType;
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
}
