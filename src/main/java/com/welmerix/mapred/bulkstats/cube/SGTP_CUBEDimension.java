/*
 * Describes the SGTP_CUBE dimensions and gives each one a fixed slot inside the typed lists of a
 * DimensionSet. When the enum class is initialized, a static pass walks the constants in
 * declaration order. It gives each dimension the next free index for its DataType and counts how
 * many slots each type needs. newDimensionSet hands those counts to Collection.init for a fresh
 * set, and the per-constant getters and setters then read and write their own slot. Reordering or
 * inserting constants shifts the slot of every later dimension of the same type.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SGTP_CUBEDimension implements DimensionInterface {

	/**
	 * With the indexing below, GATEWAY_ID, SCHEMA_ID and METRIC_ID take ListLong slots 0, 1 and 2,
	 * and the four K_ dimensions take ListString slots 0 to 3 in the order written.
	 */
	GATEWAY_ID (DataType.ListLong),SCHEMA_ID (DataType.ListLong),METRIC_ID (DataType.ListLong),K_IUPS_SERVICE (DataType.ListString,"SNT_IUPS_SERVICE_BS"),K_RNC_ADDRESS (DataType.ListString,"SNT_RNC_ADDRESS_BS"),K_SERVICE_NAME (DataType.ListString,"SNT_SERVICE_NAME_BS"),K_VPN_NAME (DataType.ListString,"SNT_VPN_NAME_BS")	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	// This is the Name of the Dimension's NameIdMap Instance
	String nameIdSource;
	boolean version;

	/**
	 * Counts, per DataType, how many slots the dimensions use; after static init it holds 3 for
	 * ListLong, 4 for ListString and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;

	SGTP_CUBEDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	SGTP_CUBEDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	SGTP_CUBEDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	SGTP_CUBEDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	SGTP_CUBEDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	SGTP_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	SGTP_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	SGTP_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}

	public SortOrder getSortOrder(){
		return this.sortorder;
	}

	public String getNameIdSource(){
		return nameIdSource;
	}	

	public boolean isVersion(){
		return this.version;
	}

	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {

		// Runs after every constant exists, because the constants are the first static fields, so
		// values() and each constant's typeIndexMap are ready here.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

		for(DataType d : DataType.values())
			typeLengthMap.put(d, 0);

		for(SGTP_CUBEDimension dimension : SGTP_CUBEDimension.values()) {

			for(DataType d : dimension.getDataTypes()) {

				// The current count becomes this dimension's index and the count then grows by
				// one; e.g. K_RNC_ADDRESS finds ListString at 1 after K_IUPS_SERVICE took 0.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);

				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}
	
	@Override
	public Integer getIndex(DataType d){
		return this.typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SGTP_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
    }

	/**
	 * Meant for ListLong dimensions only; for a ListString dimension typeIndexMap has no ListLong
	 * entry and the lookup returns null.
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
