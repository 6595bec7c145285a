/*
 * Defines the eight string dimensions of the NER_BASE_CUBE cube and assigns each one a slot in a
 * DimensionSet's string list. Every constant uses ListString with the SNT_GENERIC name-id source.
 * The static block therefore gives them ListString indices 0 through 7 in declaration order and
 * records 8 in typeLengthMap. newDimensionSet stamps the cube id and sizes a set from those
 * counts, and getString and setString read and write a dimension's slot.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum NER_BASE_CUBEDimension implements DimensionInterface {	
	
	/**
	 * NER_USAGE_TYPE is string slot 0; reordering or adding constants shifts the slot of every
	 * later dimension.
	 */
	NER_USAGE_TYPE(DataType.ListString,"SNT_GENERIC"),
	
	
	NER_SUBSCR_SEGMENT(DataType.ListString,"SNT_GENERIC"),
	
	
	NER_NETWORK_TYPE(DataType.ListString,"SNT_GENERIC"),
 	
	
	NER_NETWORK_SEGMENT(DataType.ListString,"SNT_GENERIC"),
	
	
	NER_MODELNME(DataType.ListString,"SNT_GENERIC"),
	
	
	NER_OPRTGSYSDES(DataType.ListString,"SNT_GENERIC"),
	
	
	NER_MANUFACTURER(DataType.ListString,"SNT_GENERIC"),
	
	
	NER_DEV_SEGMENT(DataType.ListString,"SNT_GENERIC");
	
	ArrayList<DataType> datatypes ;	
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * A primitive field, so the Boolean constructor arguments are unboxed, and a null argument
	 * throws NullPointerException.
	 */
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	/**
	 * The only constructor that sets SortOrder.DEFAULT; the constructors that chain through it
	 * inherit that default.
	 */
	NER_BASE_CUBEDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	NER_BASE_CUBEDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	NER_BASE_CUBEDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	NER_BASE_CUBEDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	NER_BASE_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	NER_BASE_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	
	NER_BASE_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	NER_BASE_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	
	public ArrayList<DataType> getDataTypes(){
		return datatypes;
	}
	

	public SortOrder getSortOrder(){
		return sortorder;
	}
	
	public String getNameIdSource() {
		return nameIdSource;
	}
	
	public boolean isVersion() {
		return version;
	}
	
	
	
	
	/**
	 * Initialised as each constant is built and filled by the static block below, once all
	 * constants exist.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		// Each dimension lists one type, so its index equals the number of earlier dimensions of
		// that type.
		for(NER_BASE_CUBEDimension dimension : NER_BASE_CUBEDimension.values()) {
		
			for(DataType d : dimension.getDataTypes()) {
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

	
	/**
	 * The id ties the set to NER_BASE_CUBE, and the list sizes come from typeLengthMap, so every
	 * slot index used by the accessors fits.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.NER_BASE_CUBE.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	/**
	 * Reads this dimension's ListString slot, which must exist in the given set's string list.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));

	}
	
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
