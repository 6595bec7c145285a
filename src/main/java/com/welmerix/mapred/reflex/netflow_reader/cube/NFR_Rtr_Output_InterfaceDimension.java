/*
 * Describes the two measures of the NFR_Rtr_Output_Interface cube, which use SUM_LONG in both the
 * combine step and the reduce step, and places each measure's values inside a shared MeasureSet.
 * The static block gives each measure one slot for every data type that its combiner or reducer
 * reports. Slots are numbered per type in declaration order and stored under the measure's
 * ordinal. newMeasureSet passes the final per-type counts to Collection.init, and each get and set
 * method looks up the calling measure's slot for one type and reads or writes that position in the
 * matching list of the set.
 */
package com.welmerix.mapred.reflex.netflow_reader.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum NFR_Rtr_Output_InterfaceDimension implements DimensionInterface {

	RouterName ( DataType.ListString ),
	RouterOutputInterface ( DataType.ListLong );

	/**
	 * Every constructor here adds exactly one type, so each constant occupies one slot of one
	 * type.
	 */
	ArrayList<DataType> datatypes ;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	NFR_Rtr_Output_InterfaceDimension( DataType type ) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(type);
		this.sortorder = SortOrder.DEFAULT;
	}
	NFR_Rtr_Output_InterfaceDimension( DataType type, String nameIdSource ) {
		this(type);
		this.nameIdSource = nameIdSource;
	}
	NFR_Rtr_Output_InterfaceDimension( DataType type, Boolean version ) {
		this(type);
		this.version = version;
	}
	NFR_Rtr_Output_InterfaceDimension( DataType type, SortOrder order ) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(type);
		this.sortorder = order;
	}
	/**
	 * Unlike the one-type constructor, this one leaves sortorder null rather than DEFAULT.
	 */
	NFR_Rtr_Output_InterfaceDimension( DataType type, String nameIdSource, Boolean version ) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(type);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	NFR_Rtr_Output_InterfaceDimension( DataType type, SortOrder order, Boolean version ) {
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(type);
		this.sortorder = order;
		this.version = version;
	}
	NFR_Rtr_Output_InterfaceDimension( DataType type, SortOrder order, String nameIdSource ) {
		this(type, order);
		this.nameIdSource = nameIdSource;
	}
	NFR_Rtr_Output_InterfaceDimension( DataType type, SortOrder order, String nameIdSource, Boolean version ) {
		this(type, order);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	public ArrayList<DataType> getDataTypes() {
		return datatypes;
	}
	public SortOrder getSortOrder() {
		return sortorder;
	}
	public String getNameIdSource() {
		return nameIdSource;
	}
	public boolean isVersion() {
		return version;
	}

	/**
	 * Filled in the static block, not in the constructors, because an enum constructor may not
	 * read the non-constant static typeLengthMap.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	static {
		for( DataType d : DataType.values() )
			typeLengthMap.put(d,0);

		// Each type's counter starts at zero. RouterName gets ListString slot 0 and
		// RouterOutputInterface gets ListLong slot 0, so typeLengthMap ends with both types at 1
		// and every other type at 0. Reordering or adding constants shifts these slots.
		for( NFR_Rtr_Output_InterfaceDimension dimension : NFR_Rtr_Output_InterfaceDimension.values() )
			for( DataType d : dimension.getDataTypes() ) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put( d, i+1 );
				dimension.typeIndexMap.put(d, i);
			}
	}

	
	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return typeIndexMap;
	}

	/**
	 * Returns null for any type this dimension does not carry.
	 */
	public Integer getIndex(DataType d) {
		return typeIndexMap.get(d);
	}
	
	public static DimensionSet newDimensionSet() {
		DimensionSet d = new DimensionSet();
		// The id ties the set to this cube before Collection.init receives the per-type counts.
		d.id = CubeName.NFR_Rtr_Output_Interface.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}
	
	
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}
	/**
	 * Both overloads write the same ListLong slot. Only RouterOutputInterface has one, so called
	 * on RouterName the slot lookup yields null.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}

	public String getString(DimensionSet c) {
		return c.lString.get(typeIndexMap.get(DataType.ListString));
	}
	public void setString(DimensionSet c, String data) {
		c.lString.set(typeIndexMap.get(DataType.ListString), data);
	}




}
