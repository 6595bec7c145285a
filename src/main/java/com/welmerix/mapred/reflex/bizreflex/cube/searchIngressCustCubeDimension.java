/*
 * Lists the ingress customer cube's dimensions, seven ListLong columns, and places each at its own
 * index in a DimensionSet's long list. Once all constants exist, the static block counts slots per
 * data type in declaration order. It fills each constant's typeIndexMap and leaves the totals in
 * typeLengthMap. newDimensionSet stamps a set with the searchIngressCustCube id and sizes it from
 * those totals, and getLong and setLong then use the constant's index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchIngressCustCubeDimension implements DimensionInterface{
	 /**
	  * Every constant passes only ListLong to the one-argument constructor, so its slot index
	  * equals its ordinal, from IngressCustomerEntityId at 0 to FlowDirection at 6.
	  */
	 IngressCustomerEntityId(DataType.ListLong),
	 IngressAS(DataType.ListLong),
	 IngressIP(DataType.ListLong),
	 IngressRTR(DataType.ListLong),
	 IncomingIF(DataType.ListLong),
	 IngressRuleId(DataType.ListLong),
	 FlowDirection(DataType.ListLong)
	;

	 ArrayList<DataType> datatypes;
	 SortOrder sortorder;
	 String nameIdSource;
	 boolean version;
	 static EnumMap <DataType , Integer> typeLengthMap = 	 new EnumMap<DataType, Integer>(
				DataType.class);

	 searchIngressCustCubeDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	 searchIngressCustCubeDimension(DataType datatype, String name_id_source){
		this(datatype);
		 this.nameIdSource = name_id_source;
	} 

	 /**
	  * The Boolean is unboxed into the primitive field, so a null argument would throw a
	  * NullPointerException.
	  */
	 searchIngressCustCubeDimension(DataType datatype,Boolean version){
		this(datatype);
		 this.version = version;
	} 

	 searchIngressCustCubeDimension(DataType datatype,SortOrder sort){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		sortorder = sort;
	}

	 searchIngressCustCubeDimension(DataType datatype, String name_id_source, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		 this.nameIdSource = name_id_source;
		 this.version = version;
	} 
	 
	 searchIngressCustCubeDimension(DataType datatype,SortOrder sort, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		sortorder = sort;
		 this.version = version;
	}

	 searchIngressCustCubeDimension(DataType datatype,SortOrder sort, String name_id_source){
		this(datatype, sort);
		 this.nameIdSource = name_id_source;
	} 

	 searchIngressCustCubeDimension(DataType datatype,SortOrder sort, String name_id_source, Boolean version){
		this(datatype, sort);
		 this.nameIdSource = name_id_source;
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
	 * Filled per constant by the static block; types this dimension does not use have no entry, so
	 * getIndex returns null for them.
	 */
	EnumMap <DataType , Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	
	@Override
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	@Override
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.searchIngressCustCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	@Override
	public Long getLong(DimensionSet c) {
		// Reads the ListLong entry at this dimension's index; for example, IngressRuleId reads
		// entry 5.
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	@Override
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
	}

	@Override
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong),data);	
	}

	
	// give each dimension a slot per data type it uses
	static{
		for(DataType d: DataType.values()){
		    typeLengthMap.put(d, 0);
		}
		for(searchIngressCustCubeDimension m : searchIngressCustCubeDimension.values()) {
			for (DataType d : m.getDataTypes()){
				int i = typeLengthMap.get(d);
				// After the loop, typeLengthMap holds 7 for ListLong and 0 for every other type,
				// which is what newDimensionSet passes to Collection.init.
				typeLengthMap.put(d, i+1);
				m.typeIndexMap.put(d, i);
			}
		}		
	}	
}
