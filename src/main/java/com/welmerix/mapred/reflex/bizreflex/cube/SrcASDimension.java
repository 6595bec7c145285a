/*
 * Declares the key columns of the source-AS cube and their positions within a DimensionSet. Each
 * constant carries one DataType, and srcRoutPrefix also names an id source. After the constants
 * exist, the static block numbers constants of each type in declaration order and tallies the
 * totals. newDimensionSet tags a set with this cube's id and lays it out from those totals. The
 * long and string getters and setters reach a column through its stored index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SrcASDimension implements DimensionInterface {
	
	/**
	 * Index trace: SrcFinalAS gets ListLong 0, IsIpv6 gets ListLong 1, and srcRoutPrefix gets
	 * ListString 0. The totals end as ListLong 2 and ListString 1. Changing the order of constants
	 * changes these numbers.
	 */
	SrcFinalAS(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	/**
	 * Uses the two-argument constructor, which sets this id source and keeps the DEFAULT sort
	 * order.
	 */
	srcRoutPrefix(DataType.ListString, "SNT_CUSTOMER");
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * False unless a constructor taking a Boolean sets it; a null Boolean argument fails on
	 * unboxing.
	 */
	boolean version;
	
	/**
	 * Gives the DEFAULT sort order to this constructor and to every overload that delegates to it.
	 */
	SrcASDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}
	SrcASDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	SrcASDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	SrcASDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	SrcASDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	SrcASDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	SrcASDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	SrcASDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
		
	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}
	public SortOrder getSortOrder(){
		return this.sortorder;
	}
	public String getNameIdSource() {
		return nameIdSource;
	}
	public boolean isVersion() {
		return version;
	}
		
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	/**
	 * Per-constant type-to-index map, filled by the static block after construction.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		
		for(DataType d : DataType.values()){
			typeLengthMap.put(d, 0);
		}
		
		for(SrcASDimension dimension : SrcASDimension.values()){
			for(DataType d : dimension.getDataTypes()){
			
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType,Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}
	
	public Integer getIndex( DataType d){
		return this.typeIndexMap.get(d);
	}

	/**
	 * Sets the id from the CubeName entry for this cube before passing the per-type totals to
	 * Collection.init.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.SrcAS.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Fits SrcFinalAS and IsIpv6 only; srcRoutPrefix has no ListLong index.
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
	 * Fits srcRoutPrefix only; the two long columns have no ListString index.
	 */
	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}
}
