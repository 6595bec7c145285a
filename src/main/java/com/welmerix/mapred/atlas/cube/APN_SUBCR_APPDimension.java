/*
 * Declares the four key columns of the APN_SUBCR_APP cube and maps each one to a position inside a
 * DimensionSet's typed value lists. Each constant carries one DataType. The static block walks the
 * constants in declaration order, gives each the next free slot in its type's list, and counts how
 * many slots each type needs. newDimensionSet tags a new set with this cube's id and passes that
 * count to Collection.init. After that, the get/set helpers read and write a constant's value
 * through its slot.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SUBCR_APPDimension implements DimensionInterface {
	DC(DataType.ListLong),
	APN(DataType.ListLong),
	/**
	 * SUBCR is the only dimension with a string value and the only one given a name-id source; the
	 * others leave nameIdSource null.
	 */
	SUBCR(DataType.ListString,"SNT_GENERIC"),
	APP_CATEGORY(DataType.ListLong),
	;
	
	ArrayList<DataType> datatypes ;
	SortOrder sortorder ;
	String nameIdSource;
	boolean version;

	
	private APN_SUBCR_APPDimension(DataType datatype) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	private APN_SUBCR_APPDimension( DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_SUBCR_APPDimension(DataType datatype,Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	private APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder) {
		this.datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	private APN_SUBCR_APPDimension(DataType datatype,String nameIdSource,Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	private APN_SUBCR_APPDimension(DataType datatype,SortOrder sortorder,Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	private APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder,String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	private APN_SUBCR_APPDimension(DataType datatype, SortOrder sortorder,String nameIdSource,Boolean version) {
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
	 * Filled once by the static block: for DC, APN and APP_CATEGORY it maps ListLong to 0, 1 and
	 * 2, and for SUBCR it maps ListString to 0.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Slots needed per DataType across all dimensions: ListLong 3, ListString 1, and 0 for every
	 * other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap ;
	
	// Give each dimension its slot within the list of its data type and count the slots per type
	static {
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
    	// Runs after every constant has been constructed, so each typeIndexMap already exists.
    	// Declaration order decides the slots, so reordering or inserting constants shifts them.
    	for (APN_SUBCR_APPDimension dimension: APN_SUBCR_APPDimension.values()) {
    		for (DataType d : dimension.getDataTypes()) {
    			int i = typeLengthMap.get(d);
    			typeLengthMap.put(d, ++i);
    			dimension.typeIndexMap.put(d, i - 1);
    		}
    	}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
    	d.id = CubeName.APN_SUBCR_APP.getId();
		Collection.init(d, typeLengthMap );
		return d;
	}

	/**
	 * Valid only for a dimension holding ListLong; for SUBCR the lookup yields null, and unboxing
	 * it to an int index throws NullPointerException.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	public void setLong(DimensionSet c,long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	public void setLong(DimensionSet c,Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}
	/**
	 * Valid only for SUBCR, the one dimension mapped to ListString; for the others the null index
	 * throws NullPointerException on unboxing.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c,String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString),data);
	}
}
