/*
 * Describes the fourteen dimensions of one cube, each holding a single long, and maps each one to
 * a fixed slot in a DimensionSet's long list. Constructors record data type, sort order, name-id
 * source and version. Only sortedBytes is declared with a descending sort order; every other
 * dimension uses DEFAULT. A static block numbers the dimensions per data type in declaration
 * order. newDimensionSet creates a set tagged with the cube id and those counts, and
 * getLong/setLong reach a value through its slot.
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
 * The <code>CPTEgIFASPathDimension</code> ENUM is for dimensions of cube <code>CPTEgIFASPath</code>.
 * 
 */
public enum CPTEgIFASPathDimension implements  DimensionInterface {
	EgressRTR(DataType.ListLong),
	OutgoingIF(DataType.ListLong),
	EgressConnectingEntityId(DataType.ListLong),
	EgressASPathEntityType(DataType.ListLong),
	IsIpv6(DataType.ListLong),
	/**
	 * Two-argument form: it keeps ListLong but sets SortOrder.DESC, so getSortOrder reports
	 * descending for this dimension only.
	 */
	sortedBytes(DataType.ListLong, SortOrder.DESC),
	SrcFinalAS(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	IngressAS(DataType.ListLong),
	EgressAS(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	FlowDirection(DataType.ListLong),
	Gran(DataType.ListLong),
	;
	
	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
	
	
	/**
	 * Base constructor chained by the nameIdSource and version variants, so those also get
	 * DEFAULT.
	 */
	CPTEgIFASPathDimension(DataType datatype){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		sortorder = SortOrder.DEFAULT;
	}

	CPTEgIFASPathDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTEgIFASPathDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	/**
	 * Builds the type list itself rather than chaining, so the given order is the only one
	 * assigned.
	 */
	CPTEgIFASPathDimension(DataType datatype, SortOrder sortorder){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTEgIFASPathDimension(DataType datatype, String nameIdSource, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}
	
	CPTEgIFASPathDimension(DataType datatype, SortOrder sortorder, Boolean version){
		datatypes = new ArrayList<DataType>(1);
		datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTEgIFASPathDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}
	

	CPTEgIFASPathDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Filled by the static block with this dimension's index per data type; an enum constructor
	 * cannot touch the static counters, so that work cannot happen there.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Slot count per data type; after init ListLong is 14 and every other type is 0.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
	static {
		for(DataType d : DataType.values()) {
			typeLengthMap.put(d, Integer.valueOf(0));
		}

		// Slots follow declaration order: EgressRTR is ListLong 0, sortedBytes 5 and Gran 13.
		// Reordering the constants renumbers every slot.
		for(CPTEgIFASPathDimension dimension : CPTEgIFASPathDimension.values()) {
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


	/**
	 * Returns null for any type other than ListLong, since each dimension registers only that one.
	 */
	public Integer getIndex(DataType d) {
		return this.typeIndexMap.get(d);
	}

	public static DimensionSet newDimensionSet()
	{
		DimensionSet d = new DimensionSet();
		// Stamps the set with this cube's id from CubeName before handing the slot counts to
		// Collection.init.
		d.id = CubeName.CPTEgIFASPath.getId();
		Collection.init(d, CPTEgIFASPathDimension.typeLengthMap);
		return d;
	}

	public Long getLong(DimensionSet c) {
		// Example: IngressAS resolves to index 8 of lLong.
		return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
	}

	public void setLong(DimensionSet c, long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	
	/**
	 * Boxed counterpart of the primitive setter; both write the same slot.
	 */
	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
	}
	

}
