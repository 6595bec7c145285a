/*
 * Defines the three string dimensions of the NER_DROPDOWN cube and their slots in a DimensionSet's
 * string list. All of them use ListString with the SNT_GENERIC name-id source. The static block
 * therefore assigns ListString indices 0, 1 and 2 in declaration order and records 3 in
 * typeLengthMap. newDimensionSet stamps the cube id and sizes a set from those counts, and
 * getString and setString then address a dimension by its index.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum NER_DROPDOWNDimension implements DimensionInterface {	

	
	/**
	 * Shares names with NER_BASE_CUBEDimension constants but not their slots: NER_USAGE_TYPE is
	 * index 2 here and index 0 there, so a set from this enum must be read through this enum.
	 */
	NER_NETWORK_TYPE(DataType.ListString,"SNT_GENERIC"),
	
	
	NER_NETWORK_SEGMENT(DataType.ListString,"SNT_GENERIC"),
	
	
	
	NER_USAGE_TYPE(DataType.ListString,"SNT_GENERIC");
	
	ArrayList<DataType> datatypes ;	
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	/**
	 * Counts slots per data type across this enum only, separately from the base cube's map.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	
	NER_DROPDOWNDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	NER_DROPDOWNDimension(DataType datatype,String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	/**
	 * Chains to the one-argument constructor, so sortorder becomes SortOrder.DEFAULT; the Boolean
	 * is unboxed into the primitive field.
	 */
	NER_DROPDOWNDimension(DataType datatype,Boolean version){
		this(datatype);
		this.version = version;
	}

	NER_DROPDOWNDimension(DataType datatype, SortOrder sortorder) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	NER_DROPDOWNDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	NER_DROPDOWNDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	
	NER_DROPDOWNDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	NER_DROPDOWNDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * Filled once by the static block; getIndex returns null for any type other than ListString,
	 * because each dimension lists only that type.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	
	static {
		
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
		
		for(NER_DROPDOWNDimension dimension : NER_DROPDOWNDimension.values()) {
		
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
	 * Stamps the NER_DROPDOWN id to tie the set to this cube, then sizes its lists from
	 * typeLengthMap.
	 */
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.NER_DROPDOWN.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));

	}
	
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
