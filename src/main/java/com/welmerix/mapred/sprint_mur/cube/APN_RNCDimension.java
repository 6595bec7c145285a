/*
 * Describes the six key columns of the APN_RNC cube and maps each to its slots in a DimensionSet,
 * where a column may hold a long, a string, or both. The static block walks the constants in
 * declaration order. For each type a column lists, it takes the next slot from that type's counter
 * and stores it in the column's typeIndexMap, while typeLengthMap keeps the totals.
 * newDimensionSet tags the set with the APN_RNC cube id and hands those totals to Collection.init.
 * getLong, setLong, getString and setString then touch only the slot this column owns for that
 * type.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_RNCDimension implements DimensionInterface {

	/**
	 * All constants reach a constructor that sets sortorder DEFAULT and leaves version false. GGSN
	 * and SGSN carry both a long and a string, and CELL_SECTOR carries only a string.
	 */
	DC (DataType.ListLong),
	APN (DataType.ListLong),
	GGSN (DataType.ListLong, DataType.ListString, "SNT_GGSN"),
	SGSN (DataType.ListLong, DataType.ListString, "SNT_SGSN"),
	RNC (DataType.ListLong),
	CELL_SECTOR (DataType.ListString, "SNT_GENERIC"),
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	APN_RNCDimension(DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	APN_RNCDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	APN_RNCDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}	

	APN_RNCDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	APN_RNCDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	APN_RNCDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	APN_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	APN_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	/**
	 * Two-type constructors keep the types in the given order, which is the order the static block
	 * assigns their slots.
	 */
	APN_RNCDimension(DataType datatype1, DataType datatype2) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		sortorder = SortOrder.DEFAULT;
	}

	APN_RNCDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
		this(datatype1, datatype2);
		this.nameIdSource = nameIdSource;
	}

	APN_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.sortorder = sortorder;
	}

	APN_RNCDimension(DataType datatype1, DataType datatype2, Boolean version) {
		datatypes = new ArrayList<DataType>(2);
		datatypes.add(datatype1);
		datatypes.add(datatype2);
		this.version = version;
	}


	APN_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype1, datatype2);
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


	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Traced through the constants, DC, APN, GGSN, SGSN and RNC take ListLong slots 0 to 4, while
	 * GGSN, SGSN and CELL_SECTOR take ListString slots 0 to 2. So typeLengthMap ends with ListLong
	 * 5 and ListString 3.
	 */
	static
	{
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		for (APN_RNCDimension dimension : APN_RNCDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}


	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_RNC.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * A column without a ListLong type, such as CELL_SECTOR, gets null from typeIndexMap here
	 * instead of a slot. The same holds for getString and setString on DC, APN and RNC.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c){
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data){
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}


}
