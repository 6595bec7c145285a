/*
 * Defines the four dimensions of the EgressProspectPercentile key, each stored as one long in a
 * DimensionSet. The static block numbers the dimensions by data type in declaration order and
 * totals the slots each type needs. newDimensionSet uses those totals to size a set tagged with
 * this cube's id. getLong and setLong then read and write a dimension's value at its slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressProspectPercentileDimension implements DimensionInterface{
	/**
	 * All four use the one-argument constructor, giving sort order DEFAULT, a null nameIdSource
	 * and version false; as ListLong values they take long slots 0 to 3 in this order.
	 */
	EgressAS (DataType.ListLong),
	Dst2HopAS (DataType.ListLong),
	DstFinalAS (DataType.ListLong),
	IsIpv6 (DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;	
	/**
	 * Slot totals per data type once loaded: ListLong ends at 4, every other type at 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap;
	
	EgressProspectPercentileDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	EgressProspectPercentileDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;		
	}
	
	EgressProspectPercentileDimension(DataType datatype, Boolean version){
		this(datatype);	
		this.version = version;
	}
	
	EgressProspectPercentileDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}
	
	EgressProspectPercentileDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	EgressProspectPercentileDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	EgressProspectPercentileDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	EgressProspectPercentileDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype,sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes(){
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
	
	/**
	 * This field initializer runs inside each constructor, before the static block below, so the
	 * map is ready to fill.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}		
		// For example, EgressAS takes ListLong slot 0 and raises the total to 1, Dst2HopAS takes
		// slot 1, and IsIpv6 takes slot 3.
		for(EgressProspectPercentileDimension dimension:  EgressProspectPercentileDimension.values()){
			int i;
			for(DataType d : dimension.getDataTypes()){
				i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d,i);
			}	
		}		
	}
	
	/**
	 * Hands back the dimension's own map rather than a copy.
	 */
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// Tags the set with the CubeName id for this cube before sizing its lists from
		// typeLengthMap.
		d.id = CubeName.EgressProspectPercentile.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Each dimension has a ListLong slot, so the index lookup never misses here.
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

}
