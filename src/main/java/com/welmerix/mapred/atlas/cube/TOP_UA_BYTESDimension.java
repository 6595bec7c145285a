/*
 * Describes the two dimensions of the TOP_UA_BYTES cube: SAMPLE_FREQ, a long sorted in descending
 * order, and UA_STRING, a string in default order. At class initialization a static block gives
 * each dimension one slot index per DataType it declares and counts the slots per type.
 * newDimensionSet stamps a DimensionSet with this cube's id and hands the counts to
 * Collection.init. The getters and setters then read or write a dimension's slot in the long or
 * string list of that set.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_BYTESDimension implements DimensionInterface {
	/**
	 * Each constant declares a single type, and no two share one. So SAMPLE_FREQ gets index 0 in
	 * the ListLong list and UA_STRING gets index 0 in the ListString list.
	 */
	SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC),
	UA_STRING(DataType.ListString)
	
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Primitive field that stays false unless a constructor sets it. Passing a null Boolean to a
	 * constructor that sets it would fail on unboxing.
	 */
	boolean version;

	/**
	 * Used by UA_STRING. The sort order falls back to DEFAULT.
	 */
	private TOP_UA_BYTESDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private TOP_UA_BYTESDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	private TOP_UA_BYTESDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	private TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	private TOP_UA_BYTESDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	private TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	private TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Filled by the static block rather than the constructors, because the index depends on how
	 * many earlier constants use the same type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * Slots per type across all dimensions. After initialization, ListLong and ListString are 1
	 * and every other type is 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	// Gives every dimension its own slot in the per-type list of its data types
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Walks the constants in declaration order. Reordering them or adding one changes which
		// index each dimension gets.
		for (TOP_UA_BYTESDimension dimension : TOP_UA_BYTESDimension.values()) {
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
		// Sets the cube id before the per-type lists are set up from the counts.
		d.id = CubeName.TOP_UA_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// Only SAMPLE_FREQ has a ListLong index. On UA_STRING the lookup yields null.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data){
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c){
		// Only UA_STRING has a ListString index. On SAMPLE_FREQ the lookup yields null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String str){
			c.lString.set(typeIndexMap.get(DataType.ListString), str);
	}
}
