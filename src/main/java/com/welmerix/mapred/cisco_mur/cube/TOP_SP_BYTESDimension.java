/*
 * Describes the four key columns of the TOP_SP_BYTES cube and maps each column to its slot in a
 * DimensionSet, where each column is one long. The enum constants are created before the static
 * block runs. That block visits them in declaration order, assigns each one its slot and counts
 * the slots needed per DataType. newDimensionSet hands those counts to Collection.init, and each
 * constant's getLong and setLong use only its own slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SP_BYTESDimension implements DimensionInterface {
	/**
	 * Slots follow declaration order: DC 0, URL_CATEGORY 1, BYTES_COUNT 2, SP 3; inserting or
	 * moving a constant shifts every later slot.
	 */
	DC(DataType.ListLong)
	,URL_CATEGORY(DataType.ListLong)
	,BYTES_COUNT(DataType.ListLong, SortOrder.DESC)
	,SP(DataType.ListLong)
	;
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Used by DC, URL_CATEGORY and SP, which keep SortOrder.DEFAULT; BYTES_COUNT alone takes DESC,
	 * through the SortOrder constructor.
	 */
	private TOP_SP_BYTESDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	private TOP_SP_BYTESDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	private TOP_SP_BYTESDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	private TOP_SP_BYTESDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	private TOP_SP_BYTESDimension(DataType datatype, String nameIdSource
			, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	private TOP_SP_BYTESDimension(DataType datatype
			, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	private TOP_SP_BYTESDimension(DataType datatype, SortOrder sortorder
			, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource =  nameIdSource;
	}
	private TOP_SP_BYTESDimension(DataType datatype, SortOrder sortorder
			, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource =  nameIdSource;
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
	 * Filled by the static block rather than the constructor, since a slot number depends on the
	 * constants declared earlier.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;
	static {
		typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		for (DataType d: DataType.values())
			typeLengthMap.put(d, 0);
		// The count read for a type is the slot handed out, and it is then bumped by one. Four
		// ListLong constants leave ListLong at 4 and every other type at 0.
		for (TOP_SP_BYTESDimension dimension : TOP_SP_BYTESDimension.values()){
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
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}		
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Stamps the new set with this cube's id before its lists are set up from the slot counts.
		d.id = CubeName.TOP_SP_BYTES.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	/**
	 * Reads the constant's index, for example 2 for BYTES_COUNT, and unboxes it for List.get.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * Both overloads store into the same slot; the primitive value is boxed as it enters the list.
	 */
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
