/*
 * Describes the three ALL_SP cube dimensions, each holding one long value, and maps each dimension
 * to a fixed slot in the per-type lists of a DimensionSet. Construction records each dimension's
 * data types. The static block then numbers the dimensions per type in declaration order, and
 * newDimensionSet builds a set from the resulting counts. The getters and setters reach a
 * dimension's value through its slot, so they fit only sets made by newDimensionSet.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum ALL_SPDimension implements DimensionInterface {
	DC(DataType.ListLong),
	URL_CATEGORY(DataType.ListLong),	
	SP(DataType.ListLong);	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Single-type constructor used by every constant here. It defaults the sort order, and the
	 * variants that chain through it keep that default.
	 */
	private ALL_SPDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	private ALL_SPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private ALL_SPDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}	
	
	private ALL_SPDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private ALL_SPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}	
	
	private ALL_SPDimension(DataType datatype, SortOrder sortorder,
	        String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private ALL_SPDimension(DataType datatype, SortOrder sortorder,
	        String nameIdSource, Boolean version) {
		this(datatype,sortorder);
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
	 * Number of slots handed out per data type across all dimensions; after class init ListLong
	 * holds 3, one per constant.
	 */
	static EnumMap<DataType,Integer> typeLengthMap;

	/* Gives every dimension a slot index in the list of each of its data types */
	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);
		
		// Declaration order decides the slots: DC gets ListLong index 0, URL_CATEGORY 1 and SP 2,
		// so reordering or inserting constants moves the slot of every later dimension.
		for(ALL_SPDimension dimension : values()) {
			for(DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	/**
	 * This instance initializer runs as each constant is constructed, so the map already exists
	 * when the static block fills it.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
			
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The set is tagged with the ALL_SP cube id, and the counts passed to Collection.init
		// match the indexes assigned in the static block.
		d.id = CubeName.ALL_SP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	 }
	
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}		
	
	/**
	 * Boxed overload that stores the Long as given; the primitive overload above is autoboxed into
	 * the same slot.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}	
	

}
