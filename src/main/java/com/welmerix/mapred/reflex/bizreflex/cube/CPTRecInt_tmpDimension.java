/*
 * Gives each of ten cube dimensions a slot in a DimensionSet's ListLong list and reads or writes
 * its value there. The constants are built first, each holding its data types, sort order,
 * optional name source and version flag. The static block then numbers the dimensions per data
 * type in declaration order. newDimensionSet stamps the set with the CPTRecInt_tmp id from
 * CubeName and passes the per-type counts to Collection.init. The long accessors use the index
 * stored on each constant.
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
public enum CPTRecInt_tmpDimension implements DimensionInterface {
	/**
	 * All ten use the one-argument constructor: a single ListLong type, default sort order, no
	 * name source and version false. Slots run from 0 for EgressNeighborEntityId to 9 for IsIpv6.
	 */
	EgressNeighborEntityId(DataType.ListLong),
	EgressProspectEntityId(DataType.ListLong),
	IngressEntityType(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong),;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Primitive, so it stays false unless a constructor taking a Boolean sets it; a null Boolean
	 * passed there would fail on unboxing.
	 */
	boolean version;
	
	CPTRecInt_tmpDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}
	
	CPTRecInt_tmpDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
	CPTRecInt_tmpDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}
	
	CPTRecInt_tmpDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}		
	
	CPTRecInt_tmpDimension(DataType datatype, String nameIdSource,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTRecInt_tmpDimension(DataType datatype, SortOrder sortorder,Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}
	
	CPTRecInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype , sortorder);
		this.nameIdSource = nameIdSource;
	}
	
	CPTRecInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource,Boolean version){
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
	  * Per-constant map, filled by the static block; it is still empty while the constructors run.
	  */
	 EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	 
	 /**
	  * Ends with 10 for ListLong and 0 for every other type, since each dimension here has one
	  * ListLong entry.
	  */
	 static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);
	 static{
	         for(DataType d : DataType.values()){
	                 typeLengthMap.put(d, 0);
	         }
	         
	         
	         // Walks the constants in declaration order, so adding a dimension in the middle
	         // shifts the slot index of every later one.
	         for(CPTRecInt_tmpDimension dimension : CPTRecInt_tmpDimension.values()){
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
	          * Each call makes a new set; its id and counts come from fixed class state, so all
	          * sets made here share one layout.
	          */
	         public static DimensionSet newDimensionSet(){
	                 DimensionSet d = new DimensionSet();
	                 
	                 d.id = CubeName.CPTRecInt_tmp.getId();
	                 
	                 Collection.init(d, typeLengthMap);
	                 
	                 return d;
	         }
	         
	         /**
	          * Uses this dimension's ListLong index, e.g. 3 for EgressRuleId, and needs c to
	          * already hold a slot there.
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
