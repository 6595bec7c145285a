/*
 * Defines ten long-valued dimensions of the CPTSenInt_tmp cube and gives each one a fixed slot in
 * a DimensionSet's typed lists. A static block, run after the constants are built, numbers the
 * dimensions per data type in declaration order and counts the slots each type needs.
 * newDimensionSet sizes a new set from those counts and stamps it with the cube's id. getLong and
 * setLong then read or write a dimension's slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTSenInt_tmpDimension implements DimensionInterface {
	IngressNeighborEntityId(DataType.ListLong),
	IngressProspectEntityId(DataType.ListLong),
	EgressEntityType(DataType.ListLong),
	IngressRuleId(DataType.ListLong),
	IngressIP(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	IsIpv6(DataType.ListLong)
;

	ArrayList<DataType> datatypes;
SortOrder sortorder;
	String nameIdSource;
	boolean version;

	/**
	 * Every constant here uses this constructor, so each has sort order DEFAULT, a null
	 * nameIdSource and version false.
	 */
	CPTSenInt_tmpDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTSenInt_tmpDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTSenInt_tmpDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	CPTSenInt_tmpDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTSenInt_tmpDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTSenInt_tmpDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTSenInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}

	CPTSenInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes(){
		return this.datatypes;
	}

	public SortOrder getSortOrder(){
		return this.sortorder;
	}

	public String getNameIdSource(){
		return this.nameIdSource;
	}

	public boolean isVersion(){
		return this.version;
	}

	/**
	 * An instance field, so each constant owns its own map; it starts empty and the static block
	 * below fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
			DataType.class);
	static EnumMap<DataType, Integer> typeLengthMap;

	// Gives each dimension its own slot index within every data type list it uses.
	static {

		typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
		for (DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}

		// A dimension's index in a type is the number of earlier dimensions of that type. All ten
		// are ListLong, so IngressNeighborEntityId gets 0, IsIpv6 gets 9, and the ListLong count
		// ends at 10.
		for (CPTSenInt_tmpDimension dimension : values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i + 1);

				dimension.typeIndexMap.put(d, i);
			}

		}
	}
	
	public EnumMap<DataType, Integer> getDataTypeIndexMap(){
		return this.typeIndexMap;
	}
	
	
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTSenInt_tmp.getId();
		Collection.init(d, CPTSenInt_tmpDimension.typeLengthMap);
		return d;
	}
	
	
	/**
	 * These accessors work only on ListLong, the one type every dimension here has a slot in.
	 */
	public Long getLong(DimensionSet c){
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	
	
	/**
	 * The primitive is boxed before it is stored; the Long overload stores the object as given.
	 */
	public void setLong(DimensionSet c, long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data){
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	

}
