/*
 * Lists the egress prospect cube's dimensions, eight single-ListLong columns, and gives each its
 * own index in a DimensionSet. Once all constants exist, the static block counts slots per data
 * type in declaration order. It stores each constant's index in that constant's typeIndexMap and
 * leaves the totals in typeLengthMap. newDimensionSet stamps a new set with this cube's CubeName
 * id and sizes it from those totals, after which getLong and setLong use the constant's index.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum searchEgressProsCubeDimension implements DimensionInterface{
	 /**
	  * All eight constants use the one-argument constructor, so each has sort order DEFAULT, a
	  * null nameIdSource and version false.
	  */
	 EgressProspectEntityId(DataType.ListLong),
	 EgressAS(DataType.ListLong),
     Dst2HopAS(DataType.ListLong),
     DstFinalAS(DataType.ListLong),
	 EgressIP(DataType.ListLong),
	 EgressRTR(DataType.ListLong),
	 OutgoingIF(DataType.ListLong),
	 FlowDirection(DataType.ListLong)
	;

	 ArrayList<DataType> datatypes;
	 SortOrder sortorder;
	 String nameIdSource;
	 boolean version;
	 static EnumMap <DataType , Integer> typeLengthMap = 	 new EnumMap<DataType, Integer>(
				DataType.class);

	 searchEgressProsCubeDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	 searchEgressProsCubeDimension(DataType datatype, String name_id_source){
		this(datatype);
		 this.nameIdSource = name_id_source;
	} 

	 /**
	  * The Boolean is unboxed into the primitive field, so passing null would throw a
	  * NullPointerException.
	  */
	 searchEgressProsCubeDimension(DataType datatype,Boolean version){
		this(datatype);
		 this.version = version;
	} 

	 searchEgressProsCubeDimension(DataType datatype,SortOrder sort){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		sortorder = sort;
	}

	 searchEgressProsCubeDimension(DataType datatype, String name_id_source, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		 this.nameIdSource = name_id_source;
		 this.version = version;
	} 
	 
	 searchEgressProsCubeDimension(DataType datatype,SortOrder sort, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		sortorder = sort;
		 this.version = version;
	}

	 searchEgressProsCubeDimension(DataType datatype,SortOrder sort, String name_id_source){
		this(datatype, sort);
		 this.nameIdSource = name_id_source;
	} 

	 searchEgressProsCubeDimension(DataType datatype,SortOrder sort, String name_id_source, Boolean version){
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
	 * Filled per constant by the static block; a type this dimension does not use has no entry, so
	 * getIndex returns null for it.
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
		d.id = CubeName.searchEgressProsCube.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	@Override
	public Long getLong(DimensionSet c) {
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
		// Seeding zeros keeps the int unboxing below from failing and gives Collection.init an
		// explicit count for every type.
		for(DataType d: DataType.values()){
		    typeLengthMap.put(d, 0);
		}
		for(searchEgressProsCubeDimension m : searchEgressProsCubeDimension.values()) {
			for (DataType d : m.getDataTypes()){
				// With exactly one ListLong per constant, each index equals the ordinal:
				// EgressProspectEntityId gets 0, EgressIP 4 and FlowDirection 7. typeLengthMap
				// ends at 8 for ListLong and 0 for every other type.
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				m.typeIndexMap.put(d, i);
			}
		}		
	}	
}
