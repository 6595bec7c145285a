/*
 * Describes the two dimensions of the TOP_SUBCR_BYTES cube and maps each one to slots in a
 * DimensionSet. BYTES_COUNT holds one ListLong value sorted descending, while SUBCR holds both a
 * ListLong and a ListString value. The static block numbers slots per data type in declaration
 * order, giving BYTES_COUNT lLong 0, SUBCR lLong 1 and SUBCR lString 0. newDimensionSet passes the
 * resulting counts, ListLong=2 and ListString=1, to Collection.init along with the cube id.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_BYTESDimension implements DimensionInterface {		
	/**
	 * SUBCR uses the two-type constructor, so it takes one slot in each of two lists; swapping the
	 * constants would swap their lLong indexes.
	 */
	BYTES_COUNT (DataType.ListLong, SortOrder.DESC), SUBCR (DataType.ListLong, DataType.ListString);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Single-type constructor with the default sort order; several overloads below chain to it or
	 * to the SortOrder variant.
	 */
	TOP_SUBCR_BYTESDimension (DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	TOP_SUBCR_BYTESDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	TOP_SUBCR_BYTESDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}

	TOP_SUBCR_BYTESDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	TOP_SUBCR_BYTESDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	TOP_SUBCR_BYTESDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	TOP_SUBCR_BYTESDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	TOP_SUBCR_BYTESDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	/**
	 * Two-type constructor; the static block assigns slots in this list order, though each type
	 * numbers its own slots independently.
	 */
	TOP_SUBCR_BYTESDimension (DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}

	TOP_SUBCR_BYTESDimension (DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	TOP_SUBCR_BYTESDimension (DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}
	
	TOP_SUBCR_BYTESDimension (DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}
	
	TOP_SUBCR_BYTESDimension (DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}

	public SortOrder getSortOrder(){
		return sortorder;
	}

	public String getNameIdSource(){
		return nameIdSource;
	}

	public boolean isVersion(){
		return version;
	}
	/**
	 * Filled by the static block, since an enum constructor may not read the enum's non-constant
	 * static fields such as typeLengthMap.
	 */
	EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);
	/**
	 * Per-type slot totals across all dimensions: 2 for ListLong, 1 for ListString and 0 for all
	 * other types.
	 */
	static EnumMap<DataType,Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	static {
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// For each dimension and each of its types, the current count becomes the index and then
		// grows by one; e.g. SUBCR's ListLong gets 1 because BYTES_COUNT already took 0.
		for (TOP_SUBCR_BYTESDimension dimension : TOP_SUBCR_BYTESDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	public EnumMap<DataType,Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}
	/**
	 * Returns null for a type the dimension does not carry, such as ListString on BYTES_COUNT.
	 */
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.TOP_SUBCR_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
		public Long getLong(DimensionSet c) {
		// Reads this dimension's ListLong slot: 0 for BYTES_COUNT, 1 for SUBCR.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
		}
		public void setLong(DimensionSet c, long data) {
			// Both setLong overloads write the same slot, one from a primitive and one from a
			// boxed Long.
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		public void setLong(DimensionSet c, Long data) {
			c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
		}
		public String getString(DimensionSet c) {
		// Only SUBCR has a ListString slot, at index 0; on BYTES_COUNT the lookup yields null.
		return c.lString.get(typeIndexMap.get(DataType.ListString));
		}
		public void setString(DimensionSet c, String data) {
			// Writes SUBCR's string into lString slot 0, separate from its long in lLong slot 1.
			c.lString.set(typeIndexMap.get(DataType.ListString), data);
		}
}
