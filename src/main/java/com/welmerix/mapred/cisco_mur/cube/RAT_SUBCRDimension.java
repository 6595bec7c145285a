/*
 * Declares the dimensions of the RAT_SUBCR cube, each bound to one DataType, and gives each a slot
 * in a DimensionSet's per-type lists. The static block numbers dimensions that share a type in
 * declaration order and totals the slots per type. newDimensionSet tags a fresh set with the
 * cube's id and passes those totals to Collection.init, and the typed accessors reach a
 * dimension's slot through its own index map.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCRDimension implements DimensionInterface {
	/**
	 * DC takes ListLong slot 0 and SUBCR takes ListString slot 0, so each of those lists needs one
	 * slot. Both constants reach the one-argument constructor, so each has DEFAULT sort order and
	 * version false; only SUBCR has a name id source.
	 */
	DC(DataType.ListLong),
	SUBCR(DataType.ListString,"SNT_GENERIC");
	
	/**
	 * Every constructor adds exactly one type, so this list always has one element.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	RAT_SUBCRDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	
	RAT_SUBCRDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCRDimension(DataType datatype, Boolean version) {
		this(datatype);
		this.version = version;	
	}
	
	RAT_SUBCRDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	RAT_SUBCRDimension(DataType datatype, String nameIdSource, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, Boolean version) {
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	RAT_SUBCRDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
		this(datatype,sortorder);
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
	 * Slot count per DataType over all dimensions, given to Collection.init by newDimensionSet.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	static {
		// Runs after every constant exists, and each constant's typeIndexMap was already created
		// by its field initializer during construction, so the loop can fill it.
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
			
	    for(DataType d: DataType.values())
			typeLengthMap.put(d, 0);
			
	    for(RAT_SUBCRDimension dimension: RAT_SUBCRDimension.values())
	    	for(DataType d: dimension.getDataTypes()) { 
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				dimension.typeIndexMap.put(d, i);
			}
	}
	
	/**
	 * Per-constant map from DataType to the slot this dimension holds; filled only by the static
	 * block.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class) ; 

	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return typeIndexMap;
	}
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with the RAT_SUBCR entry's id from CubeName before its lists are
		// initialized.
		d.id = CubeName.RAT_SUBCR.getId();
		Collection.init(d, typeLengthMap);
    	return d;
	}
	
	/**
	 * Looks up this dimension's ListLong slot; for SUBCR, which holds only a ListString slot, the
	 * lookup gives null rather than an index.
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
