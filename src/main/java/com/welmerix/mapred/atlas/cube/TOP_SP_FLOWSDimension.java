/*
 * Lists the dimensions of the TOP_SP_FLOWS cube and the index each one holds inside a
 * DimensionSet. Every constant carries one data type, a sort order, and an optional name-id source
 * and version flag, set through one of several constructors. The static block numbers the
 * constants per data type in declaration order and counts them. newDimensionSet sets the cube id
 * and sizes a set from the counts, after which getLong and setLong reach a constant's ListLong
 * slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SP_FLOWSDimension implements DimensionInterface {

	/**
	 * Each constant is ListLong, so DC, URL_CATEGORY, HIT_COUNT and SP take indexes 0 to 3 and the
	 * ListLong count becomes 4; HIT_COUNT alone sorts DESC.
	 */
	DC(DataType.ListLong),URL_CATEGORY(DataType.ListLong),HIT_COUNT(DataType.ListLong,SortOrder.DESC),SP(DataType.ListLong);
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource; 
	boolean version;

	private TOP_SP_FLOWSDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	private TOP_SP_FLOWSDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean argument is unboxed into the primitive version field, so a null value throws
	 * NullPointerException.
	 */
	private TOP_SP_FLOWSDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	/**
	 * Does not chain to the one-argument form, so it builds the list itself and keeps the given
	 * sort order.
	 */
	private TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private TOP_SP_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	private TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private TOP_SP_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Per-constant map from data type to index, filled by the static block below; a type this
	 * dimension lacks returns null from getIndex.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static EnumMap<DataType,Integer> typeLengthMap;

	static {
		typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		// Runs after all constants exist, because enum constants are the first static fields
		// initialized.
		for (TOP_SP_FLOWSDimension dimension : TOP_SP_FLOWSDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, ++i);
				dimension.typeIndexMap.put(d, --i);
			}
		}


	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	/**
	 * Stamps the set with the TOP_SP_FLOWS id, then passes typeLengthMap, where ListLong is 4, to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_SP_FLOWS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	
	
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

	/**
	 * Boxed variant of the setter above; both write the same ListLong index.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}

}
