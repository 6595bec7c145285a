/*
 * Names the dimensions of the IngressStats cube and places each one's value in a DimensionSet.
 * Each constant declares a single DataType, and the static initializer numbers constants within
 * each type in declaration order. All seven are long-valued, so they take slots 0 to 6 of the long
 * list. newDimensionSet tags a new set with the IngressStats cube id and sizes its lists from
 * those counts; getLong and setLong then address one constant's slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressStatsDimension implements DimensionInterface {
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	RouterType(DataType.ListLong),
	SamplingType(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	/**
	 * Slots follow declaration order: IngressIP is 0 and IsIpv6 is 6, so inserting or reordering
	 * constants shifts every later slot.
	 */
	IsIpv6(DataType.ListLong);

	ArrayList<DataType> datatypes;
  SortOrder sortorder;  
	String nameIdSource;
/**
 * Stays false unless a constructor that takes version is used; none of the constants use one.
 */
boolean version;

	/**
	 * The only constructor the constants use; datatypes always ends up with exactly one entry.
	 */
	IngressStatsDimension(DataType datatype){
		datatypes= new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

 	IngressStatsDimension(DataType datatype, String nameIdSource){
		this(datatype);
 		this.nameIdSource = nameIdSource;
 	}

 	IngressStatsDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

 	IngressStatsDimension(DataType datatype, SortOrder sortorder){
 		datatypes= new ArrayList<DataType>(1);
 		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	IngressStatsDimension(DataType datatype, String nameIdSource, Boolean version){
 		datatypes= new ArrayList<DataType>(1);
 		datatypes.add(datatype);
 		this.nameIdSource = nameIdSource;
		this.version = version;
 	}

	IngressStatsDimension(DataType datatype, SortOrder sortorder, Boolean version){
 		datatypes= new ArrayList<DataType>(1);
 		datatypes.add(datatype);
		this.sortorder = sortorder;
 		this.version = version;
	}

	IngressStatsDimension(DataType datatype,SortOrder sortorder,String nameIdSource){
 		this(datatype, sortorder);
 		this.nameIdSource = nameIdSource;
 	}

 	IngressStatsDimension(DataType datatype,SortOrder sortorder,String nameIdSource, Boolean version){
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
	public String getNameIdSource(){
		return nameIdSource;
	}
	public boolean isVersion(){
		return version;
	}
	static EnumMap<DataType, Integer> typeLengthMap;
	/**
	 * An instance field, filled in while each constant is constructed, so it already exists when
	 * the static block writes into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		// Every type starts at zero, so the unboxing below always finds a count.
		for(DataType d:DataType.values()){
			typeLengthMap.put(d, 0);
		}
		for(IngressStatsDimension dimension:IngressStatsDimension.values()){
			for(DataType d : dimension.getDataTypes()){
				// Numbers each type separately: here ListLong runs 0 through 6, and typeLengthMap
				// ends with ListLong at 7 and every other type at 0.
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
		// Stamps the set with this cube's id so it can be told apart from sets built by other
		// dimension enums.
		d.id = CubeName.IngressStats.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	/**
	 * Reads this constant's ListLong slot; every constant is ListLong, so each one has a slot.
	 */
	public Long getLong(DimensionSet c){
 		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	

	//Setter
 	
  public void setLong(DimensionSet c,long data){
		// Writes the same slot getLong reads for this constant.
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
 	}
 	public void setLong(DimensionSet c,Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
 	}
 	

}
