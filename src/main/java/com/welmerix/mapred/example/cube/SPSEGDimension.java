/*
 * Declares the five dimensions of the SPSEG cube, each backed by one ListLong value with the
 * default sort order. A static block runs at class load and numbers the dimensions within each
 * DataType. It stores each dimension's slot in its typeIndexMap and the per-type totals in
 * typeLengthMap. newDimensionSet passes those totals to Collection.init for a set tagged with the
 * SPSEG cube id, and getLong and setLong use a dimension's slot in that set's lLong list.
 */
package com.welmerix.mapred.example.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Contains all dimension seen by Hadoop.
 */
public enum SPSEGDimension implements DimensionInterface {
	
	//Structure of the fields : Datatype, name_id_source(from where name and id to be fetched), version_present?
	ID(DataType.ListLong),
	DC(DataType.ListLong),
	REGION(DataType.ListLong),
	CATEGORY(DataType.ListLong),
	SP(DataType.ListLong)
	;
	
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	
	/**
	 * This is the only constructor the constants use, so every dimension has sort order DEFAULT,
	 * no name/id source and version false.
	 */
	SPSEGDimension (DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	SPSEGDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	SPSEGDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	SPSEGDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	SPSEGDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	SPSEGDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	SPSEGDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	SPSEGDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	@Override
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	
	@Override
	public SortOrder getSortOrder() {
		return sortorder;
	}

	@Override
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	@Override
	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled by the static block; instance initializers run while each constant is built, so the
	 * map already exists when the block reaches it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	
	static {

		typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		for(DataType d : DataType.values()) {

			typeLengthMap.put(d, 0);
		}

		for(SPSEGDimension dimension : SPSEGDimension.values()) {

			for(DataType d : dimension.getDataTypes()) {

				// Declaration order fixes the slots: ID 0, DC 1, REGION 2, CATEGORY 3, SP 4,
				// leaving the ListLong total at 5. Reordering the constants moves every slot.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Returns null for any type but ListLong.
	 */
	public Integer getIndex(DataType d) {

		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {

		DimensionSet d = new DimensionSet();
		d.id = CubeName.SPSEG.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	
/**
 * For example, REGION reads position 2 of c.lLong.
 */
public Long getLong(com.welmerix.mapred.common.collection.DimensionSet  c) {				
	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
}

		
public void setLong(com.welmerix.mapred.common.collection.DimensionSet  c, long data) {		
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}
	
/**
 * Writes the same slot as the primitive overload.
 */
public void setLong(com.welmerix.mapred.common.collection.DimensionSet  c, Long data) {		
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}
}
