/*
 * Assigns each of ten cube dimensions an index in a DimensionSet's ListLong list and reads or
 * writes its long value there. Each constant records its data types, sort order, name source and
 * version flag when built. The static block then gives every dimension an index per type by
 * counting in declaration order. newDimensionSet tags a new set with the CPTSenInt id from
 * CubeName and initialises it from those counts. The getLong and setLong methods use the index
 * kept on each constant.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/*
*
* Enum for the dimensions of the cube.
* methods are defined to access attributes of the enum.
*/ 
public enum CPTSenIntDimension implements DimensionInterface {
	/**
	 * Every constant uses the one-argument constructor, so each has one ListLong type, default
	 * sort order, a null name source and version false. Indexes run from 0 for
	 * IngressNeighborEntityId to 9 for IsIpv6.
	 */
	IngressNeighborEntityId(DataType.ListLong),
	IngressProspectEntityId(DataType.ListLong),
	EgressEntityType(DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong),;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Left at false unless a Boolean constructor sets it; such a constructor fails on unboxing if
	 * handed null.
	 */
	boolean version;
	
	CPTSenIntDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	CPTSenIntDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CPTSenIntDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	CPTSenIntDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}		
	
	CPTSenIntDimension(DataType datatype, String nameIdSource,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTSenIntDimension(DataType datatype, SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTSenIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype , sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTSenIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource,Boolean version){
		this(datatype , sortorder);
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

	 /**
	  * Filled for each constant only when the static block runs, after all constructors have
	  * finished.
	  */
	 EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	 
	 /**
	  * After the static block ListLong holds 10 and every other type holds 0, as each dimension
	  * contributes a single ListLong entry.
	  */
	 static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	 static{
	         for(DataType d : DataType.values()){
	                 typeLengthMap.put(d, 0);
	         }
	         
	         
	         // Counting follows declaration order, so inserting a dimension before others changes
	         // the index of each one after it.
	         for(CPTSenIntDimension dimension : CPTSenIntDimension.values()){
	                 for(DataType d : dimension.getDataTypes()){

	                         int i = typeLengthMap.get(d);
	                         typeLengthMap.put(d,i + 1);
	                         dimension.typeIndexMap.put(d, i);
	                 }
	         }
	 }
	         
	 public EnumMap<DataType,Integer> getDataTypeIndexMap(){
	         return typeIndexMap;
	 }
	         
	 public Integer getIndex(DataType d){
	         return typeIndexMap.get(d);
	 }
	         
	         /**
	          * Builds a new set on each call from class-wide values, so every set made here has
	          * the same id and layout.
	          */
	         public static DimensionSet newDimensionSet(){
	                 DimensionSet d = new DimensionSet();
	                 
	                 d.id = CubeName.CPTSenInt.getId();
	                 
	                 Collection.init(d, typeLengthMap);
	                 
	                 return d;
	         }
	         
	         /**
	          * Reads lLong at this dimension's ListLong index, e.g. 3 for IngressRuleId; c must
	          * already hold a slot at that index.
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
