/*
 * Describes the two dimensions of the TOP_UA_HITS cube: SAMPLE_FREQ, a long sorted in descending
 * order, and UA_STRING, a string with default ordering. A static initializer gives each dimension,
 * in declaration order, the next free index for each type it declares, and it keeps the per-type
 * totals. newDimensionSet tags a new DimensionSet with the TOP_UA_HITS id and lets Collection.init
 * set it up from those totals. The typed accessors use a dimension's index to reach its entry in
 * the set's long or string list.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_HITSDimension implements DimensionInterface {
	/**
	 * These two constants use different types, so each ends up at index 0 of its own list.
	 */
	SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC),
	UA_STRING(DataType.ListString)
	
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Defaults to false when not set. A constructor given a null Boolean would throw while
	 * unboxing.
	 */
	boolean version;

	/**
	 * UA_STRING's constructor. It sets the sort order to DEFAULT.
	 */
	private TOP_UA_HITSDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private TOP_UA_HITSDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private TOP_UA_HITSDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	private TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private TOP_UA_HITSDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private TOP_UA_HITSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Empty after construction. The static block fills it once all constants exist, because the
	 * index depends on how many earlier constants share the type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * Final totals: ListLong 1, ListString 1, and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	// Gives every dimension its own slot in the per-type list of its data types
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Indexes follow declaration order, so reordering or adding constants shifts them.
		for (TOP_UA_HITSDimension dimension : TOP_UA_HITSDimension.values()) {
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
	
	public Integer getIndex(DataType dataType) {
		return typeIndexMap.get(dataType);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		// Tags the set with the TOP_UA_HITS id before its lists are set up.
		d.id = CubeName.TOP_UA_HITS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// UA_STRING has no ListLong index, so on that constant this lookup gives null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data){
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c){
		// SAMPLE_FREQ has no ListString index, so on that constant this lookup gives null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String str){
			c.lString.set(typeIndexMap.get(DataType.ListString), str);
	}
}
