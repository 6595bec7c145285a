/*
 * Declares the four key columns of another cube as enum constants, each owning one slot of a
 * single data type in a DimensionSet. In its static block the class assigns, in declaration order,
 * each constant the next free index in the list for its type and records per-type totals in
 * typeLengthMap. newDimensionSet hands those totals to Collection.init. The typed accessors use
 * the constant's own index for the requested type to reach its slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_TT_APPDimension implements DimensionInterface {

	DC(DataType.ListLong)   					,
	APN(DataType.ListLong)						,
	SUBCR(DataType.ListString,"SNT_GENERIC")		,
	TT_APP_CAT(DataType.ListLong)
	;
	
	/**
	 * Always holds exactly one type, since each constructor adds a single entry, even though the
	 * static block iterates it as a list.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	/**
	 * Applies SortOrder.DEFAULT; the name-id and version-only variants delegate here and inherit
	 * it.
	 */
	APN_SUBCR_TT_APPDimension( DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * The Boolean argument is unboxed into a primitive field, so null throws NullPointerException.
	 */
	APN_SUBCR_TT_APPDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	APN_SUBCR_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Populated by the static block rather than the constructors, because typeLengthMap is
	 * declared after the constants and is still null during their construction.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);

	static {
		DataType[] dataTypeArray = DataType.values();
		for (DataType d : dataTypeArray){
			typeLengthMap.put(d, 0);
		}
		// All constants exist before this block runs. Here DC takes ListLong index 0, APN takes 1,
		// TT_APP_CAT takes 2 and SUBCR takes ListString index 0, which leaves totals of 3 for
		// ListLong and 1 for ListString.
		APN_SUBCR_TT_APPDimension[] dims = APN_SUBCR_TT_APPDimension.values();
		for (APN_SUBCR_TT_APPDimension dimension : dims){
			for (DataType d : dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.APN_SUBCR_TT_APP.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Uses this constant's ListLong index; for SUBCR the lookup returns null, because it owns only
	 * a ListString slot.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}


	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	
	/**
	 * String counterpart of getLong; SUBCR is the only current constant with a ListString index.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}

	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
	
}
