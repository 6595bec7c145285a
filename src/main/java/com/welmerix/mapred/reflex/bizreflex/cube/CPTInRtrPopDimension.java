/*
 * Declares the dimensions of the CPTInRtrPop cube, each holding one data type, a sort order, an
 * optional source name and a version flag, and gives every dimension a slot in the typed lists of
 * a DimensionSet. The static block numbers the dimensions per data type in declaration order.
 * newDimensionSet tags a new set with the cube's id and sizes it from those counts, after which
 * getLong and setLong use a dimension's ListLong slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInRtrPopDimension 
implements DimensionInterface{

	IngressIP						(DataType.ListLong											),
	IngressRTR						(DataType.ListLong											),
	IncomingIF						(DataType.ListLong			    							),
	RouterType						(DataType.ListLong 											),
	SamplingType					(DataType.ListLong											),
	FlowDirection					(DataType.ListLong											),
	IsIpv6							(DataType.ListLong											),
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false unless a constructor taking a Boolean sets it, and none of the constants here
	 * pass one.
	 */
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Every constant here uses this constructor, so each has the ListLong type, the DEFAULT sort
	 * order and no source name.
	 */
	CPTInRtrPopDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTInRtrPopDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTInRtrPopDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	CPTInRtrPopDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTInRtrPopDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTInRtrPopDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTInRtrPopDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}


	CPTInRtrPopDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	public ArrayList<DataType> getDataTypes() {
		return this.datatypes;
	}

	public SortOrder getSortOrder() {
		return this.sortorder;
	}

	public String getNameIdSource() {
		return this.nameIdSource;
	}

	public boolean isVersion() {
		return version;
	}

	/**
	 * An instance field initialized while each constant is built, so it already exists when the
	 * static block fills it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		// All seven dimensions are ListLong, so IngressIP gets slot 0, IngressRTR slot 1, and so
		// on up to IsIpv6 at slot 6. This leaves the ListLong total at 7 and every other type at
		// 0.
		for(CPTInRtrPopDimension dimension:values()){
			for(DataType d:dimension.getDataTypes()){
				int i=typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() 
	{ return typeIndexMap; }

	public Integer getIndex(DataType d) 
	{ return typeIndexMap.get(d); }

	/**
	 * The id ties the set to this cube, and the layout comes from the static per-type totals
	 * rather than from one dimension.
	 */
	public static DimensionSet newDimensionSet(){
		DimensionSet d=new DimensionSet();
		d.id = CubeName.CPTInRtrPop.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c){ return c.lLong.get(typeIndexMap.get(DataType.ListLong)); }

	public void setLong(DimensionSet c, long data) { c.lLong.set(typeIndexMap.get(DataType.ListLong), data); }

	public void setLong(DimensionSet c, Long data) { c.lLong.set(typeIndexMap.get(DataType.ListLong), data); }

}
