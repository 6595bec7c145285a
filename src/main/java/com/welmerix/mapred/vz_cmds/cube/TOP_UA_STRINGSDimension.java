/*
 * Declares the dimensions of the TOP_UA_STRINGS cube, here only UA_STRING with a string type, and
 * gives each one a slot in a DimensionSet. Each constant keeps one data type, plus the sort order,
 * name-id source and version flag set by whichever constructor its declaration matches. A static
 * block then numbers each constant's slot per data type. newDimensionSet stamps a new set with the
 * cube id before laying it out from those counts, and getString and setString use the constant's
 * slot to reach the set's string list.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_STRINGSDimension implements DimensionInterface{
	
	/**
	 * As the only constant, its ListString gets slot 0, so typeLengthMap ends with ListString at 1
	 * and zero for every other type.
	 */
	UA_STRING(DataType.ListString);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Base form: a one-element type list and the DEFAULT sort order; the String and Boolean
	 * variants chain to it.
	 */
	TOP_UA_STRINGSDimension (DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	TOP_UA_STRINGSDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_UA_STRINGSDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	TOP_UA_STRINGSDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_UA_STRINGSDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_UA_STRINGSDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_UA_STRINGSDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);	
		this.nameIdSource = nameIdSource;
	}
	
	TOP_UA_STRINGSDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
		return this.nameIdSource;
	}
	
	public boolean isVersion() {
		return this.version;
	}
	
	/**
	 * Instance field initializers run while each constant is constructed, so this map already
	 * exists when the static block below fills it, even though it is declared later in the file.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// Enum constants are created before this block runs, so values() already holds UA_STRING
		// here.
		for(TOP_UA_STRINGSDimension dimension : TOP_UA_STRINGSDimension.values())  {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	@Override
	public  EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the set with this cube's id from CubeName before Collection.init lays out its
		// per-type lists.
		d.id = CubeName.TOP_UA_STRINGS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	public String getString(DimensionSet c) {
		// UA_STRING's ListString slot is 0, so this reads the first string of the set.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}		
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
