/*
 * Maps each column of the IngressASPathCube_tmp cube's dimension key to a slot in a DimensionSet,
 * and each of the fifteen columns holds one long. Each constant's constructor records its data
 * type and sort order. The static block runs after every constant exists; it counts how many
 * columns share each type and gives each constant its position in that type's list.
 * newDimensionSet passes those counts to Collection.init and tags the set with the cube id, and
 * the getLong and setLong methods read and write a constant's slot in lLong.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressASPathCube_tmpDimension implements DimensionInterface {
	IngressAsPathEntityId(DataType.ListLong),
	Type(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	/**
	 * This is the only column declared with SortOrder.DESC; every other constant here uses the
	 * one-argument constructor and gets SortOrder.DEFAULT.
	 */
	sortedBytes(DataType.ListLong,SortOrder.DESC),
	SrcFinalAS(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	IngressAS(DataType.ListLong),
	EgressAS(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	FlowDirection(DataType.ListLong);

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;

	IngressASPathCube_tmpDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	IngressASPathCube_tmpDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	IngressASPathCube_tmpDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	IngressASPathCube_tmpDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	IngressASPathCube_tmpDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	IngressASPathCube_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	IngressASPathCube_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	IngressASPathCube_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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

	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled by the static block, not the constructor, because an enum constructor may not read
	 * the static typeLengthMap. It holds this column's position within the list for each of its
	 * data types.
	 */
	EnumMap<DataType, Integer> typeIndexMap= new EnumMap<DataType, Integer>(DataType.class);
	
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		for(DataType d: DataType.values()){
			typeLengthMap.put(d, 0);
		}
		// Slots follow declaration order, so IngressAsPathEntityId gets ListLong index 0,
		// sortedBytes 3 and FlowDirection 14. That leaves typeLengthMap at ListLong=15 and 0 for
		// every other type, and reordering or inserting constants shifts every later slot.
		for(IngressASPathCube_tmpDimension dimension: IngressASPathCube_tmpDimension.values()){
			for(DataType d: dimension.getDataTypes()){
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);
				// Adding type to index map
				dimension.typeIndexMap.put(d, i);
			}
		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){

		return typeIndexMap;
	}
	
	/**
	 * Returns null for any data type this column does not use, which here is every type but
	 * ListLong.
	 */
	public Integer getIndex(DataType d){
		return typeIndexMap.get(d);
		
	}
	
	public static DimensionSet newDimensionSet(){
		DimensionSet d = new DimensionSet();
		d.id = CubeName.IngressASPathCube_tmp.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	public Long getLong(DimensionSet c){

		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Boxed overload for callers that already hold a Long.
	 */
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
}
