/*
 * Describes the dimensions of the PCSA_TEST cube as enum constants, each holding a list of
 * DataTypes, a SortOrder, an optional name/id source and a version flag. A static block runs at
 * class load and numbers the dimensions within each DataType. It stores each dimension's slot in
 * its typeIndexMap and the per-type totals in typeLengthMap. newDimensionSet passes those totals
 * to Collection.init for a set tagged with this cube's id.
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
public enum PCSA_TESTDimension implements DimensionInterface {
	/**
	 * No constants are declared, so values() is empty and the static block leaves every total in
	 * typeLengthMap at 0.
	 */
	;

	//Structure of the fields : Datatype, name_id_source(from where name and id to be fetched), version_present?
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	static EnumMap<DataType, Integer> typeLengthMap;
	
	PCSA_TESTDimension (DataType datatype) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	PCSA_TESTDimension (DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	PCSA_TESTDimension (DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;
	}
	
	PCSA_TESTDimension (DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	PCSA_TESTDimension (DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	PCSA_TESTDimension (DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	PCSA_TESTDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	PCSA_TESTDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Instance field initializers run while each constant is constructed, which is before the
	 * static block, so this map already exists when the block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
	
	static {
		
		typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
		for(DataType d : DataType.values()) {
			
			typeLengthMap.put(d, 0);
		}
		
		for(PCSA_TESTDimension dimension : PCSA_TESTDimension.values()) {
			
			for(DataType d : dimension.getDataTypes()) {
				
				// A slot is the count of earlier dimensions of the same type: three ListLong
				// dimensions would get 0, 1 and 2, leaving the total at 3.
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
	 * Returns null when d is not one of this dimension's types.
	 */
	public Integer getIndex(DataType d) {
		
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		
		DimensionSet d = new DimensionSet();
		d.id = CubeName.PCSA_TEST.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
}
