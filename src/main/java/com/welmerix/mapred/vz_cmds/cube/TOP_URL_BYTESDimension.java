/*
 * Declares the two dimensions of the TOP_URL_BYTES cube, a long sample frequency and a URL string,
 * and gives each a slot in a DimensionSet. Each constant keeps one data type, plus the sort order,
 * name-id source and version flag set by the constructor its declaration matches. A static block
 * numbers each constant's slot per data type. newDimensionSet stamps a new set with the cube id
 * before laying it out from those counts, and the typed getters and setters reach the set's long
 * or string list at the constant's slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_BYTESDimension implements DimensionInterface{
	
		/**
		 * The only constant with a non-default sort order; getSortOrder returns DESC for it, while
		 * URL_STRING gets DEFAULT from the one-argument constructor.
		 */
		SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC),
		URL_STRING(DataType.ListString);
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * Base form: a one-element type list and DEFAULT sort order, to which the String and Boolean
	 * variants chain.
	 */
	TOP_URL_BYTESDimension (DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	TOP_URL_BYTESDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	TOP_URL_BYTESDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	TOP_URL_BYTESDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_URL_BYTESDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	TOP_URL_BYTESDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	TOP_URL_BYTESDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);	
		this.nameIdSource = nameIdSource;
	}
	
	TOP_URL_BYTESDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Instance field initializers run during each constant's construction, so both maps exist
	 * before the static block below fills them.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// The two constants use different types, so each takes slot 0 of its own type, and
		// typeLengthMap ends with ListLong at 1, ListString at 1 and every other type at 0.
		for(TOP_URL_BYTESDimension dimension : TOP_URL_BYTESDimension.values())  {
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
		// Tags the set with the cube id from CubeName before Collection.init lays out its lists.
		d.id = CubeName.TOP_URL_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	public Long getLong(DimensionSet c) {
		// Only SAMPLE_FREQ has a ListLong entry; called on URL_STRING, the map lookup returns null
		// instead of a slot.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}		
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	/**
	 * Writes the same slot as the primitive overload, which is boxed to Long at the call.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public String getString(DimensionSet c) {
		// Meant for URL_STRING, whose ListString slot is 0; SAMPLE_FREQ has no ListString entry,
		// so its lookup returns null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}		
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}

}
