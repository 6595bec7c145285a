/*
 * Describes the eight dimensions of one cube, each holding a single long, and maps each one to a
 * fixed slot in a DimensionSet's long list. Constructors record a dimension's data type, sort
 * order, name-id source and version flag. A static block then numbers the dimensions per data type
 * in declaration order. newDimensionSet builds a set stamped with the cube id and the per-type
 * counts, and getLong/setLong read or write a dimension's value through its slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The <code>CPTEgCsPortsDimension</code> ENUM is for dimensions of cube <code>CPTEgCsPorts</code>.
 * 
 */
public enum CPTEgCsPortsDimension implements  DimensionInterface {
	EgressCustomerEntityId(DataType.ListLong),
	AppID(DataType.ListLong),
	EgressRuleId(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	;
	
	/**
	 * One-element list holding the dimension's only data type; the static block walks it to hand
	 * out slots.
	 */
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	
	/**
	 * Base constructor chained by the nameIdSource and version variants, so those also start with
	 * sort order DEFAULT.
	 */
	CPTEgCsPortsDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	CPTEgCsPortsDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	/**
	 * The Boolean is unboxed into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	CPTEgCsPortsDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	CPTEgCsPortsDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTEgCsPortsDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgCsPortsDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTEgCsPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	

	CPTEgCsPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	public String getNameIdSource() {
		return this.nameIdSource;
	}

	public boolean isVersion() {
		return this.version;
	}



	/**
	 * This dimension's position within each data type's list. The static block fills it rather
	 * than the constructor, because an enum constructor cannot read the static counters.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Slots needed per data type across all dimensions; after class init ListLong is 8 and every
	 * other type is 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, Integer.valueOf(0));
		}

		// Declaration order decides the slots: EgressCustomerEntityId gets ListLong index 0, AppID
		// 1, and so on up to IsIpv6 at 7, so reordering constants renumbers them.
		for(CPTEgCsPortsDimension dimension : CPTEgCsPortsDimension.values()) {
			for (DataType d : dimension.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				dimension.typeIndexMap.put(d, i);
			}
		}
	}

	public EnumMap<DataType, Integer> getDataTypeIndexMap() {
		return this.typeIndexMap;
	}


	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		d.id = CubeName.CPTEgCsPorts.getId();
		// Passes the slot counts from the static block, which has always run by the time a static
		// method of the enum executes.
		Collection.init(d, CPTEgCsPortsDimension.typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// Looks up the ListLong slot; for example, OutgoingIF reads lLong at index 5.
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Boxed overload; it writes the same slot as the primitive version above.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	

}
