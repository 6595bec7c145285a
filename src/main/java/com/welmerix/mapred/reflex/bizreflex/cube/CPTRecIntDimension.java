/*
 * Declares the ten dimensions of the CPTRecInt cube, each with one data type, a sort order, an
 * optional source name and a version flag, and maps each dimension to a slot in a DimensionSet's
 * typed lists. The static block numbers the slots per data type in declaration order.
 * newDimensionSet stamps a new set with this cube's id and lays it out from the resulting totals,
 * after which getLong and setLong reach a dimension's value through its ListLong slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTRecIntDimension 
implements DimensionInterface{

	EgressNeighborEntityId			(DataType.ListLong			    							),
	EgressProspectEntityId			(DataType.ListLong			    							),
	IngressEntityType				(DataType.ListLong		    								),
	EgressRuleId					(DataType.ListLong											),
	EgressIP						(DataType.ListLong	 		    								),
	EgressRTR						(DataType.ListLong											),
	OutgoingIF						(DataType.ListLong			    							),
	FlowDirection					(DataType.ListLong											),
	Gran							(DataType.ListLong				    						),
	IsIpv6							(DataType.ListLong											),
	;

	ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	/**
	 * Stays false for every constant here, since none is built with a Boolean argument.
	 */
	boolean version;

	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	/**
	 * Used by all ten constants, giving each the ListLong type, the DEFAULT sort order and a null
	 * source name.
	 */
	CPTRecIntDimension(DataType datatype){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = SortOrder.DEFAULT;
	}

	CPTRecIntDimension(DataType datatype, String nameIdSource){
		this(datatype);
		this.nameIdSource = nameIdSource;
	}

	CPTRecIntDimension(DataType datatype, Boolean version){
		this(datatype);
		this.version = version;
	}

	CPTRecIntDimension(DataType datatype, SortOrder sortorder){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
	}

	CPTRecIntDimension(DataType datatype, String nameIdSource, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.nameIdSource = nameIdSource;
		this.version = version;
	}

	CPTRecIntDimension(DataType datatype, SortOrder sortorder, Boolean version){
		this.datatypes = new ArrayList<DataType>(1);
		this.datatypes.add(datatype);
		this.sortorder = sortorder;
		this.version = version;
	}

	CPTRecIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
		this(datatype, sortorder);
		this.nameIdSource = nameIdSource;
	}


	CPTRecIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
	 * Created while each constant is built, before the static block below writes the slot into it.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
	static{
		for(DataType d:DataType.values())
			typeLengthMap.put(d, 0);
		// Since all ten dimensions are ListLong, slots follow declaration order:
		// EgressNeighborEntityId is 0, Gran is 8 and IsIpv6 is 9, and the ListLong total ends at
		// 10.
		for(CPTRecIntDimension dimension:values()){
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

	public static DimensionSet newDimensionSet(){
		DimensionSet d=new DimensionSet();
		d.id = CubeName.CPTRecInt.getId();
		Collection.init(d, typeLengthMap);
		return d;
	}

	/**
	 * Reads the ListLong list at this dimension's slot, for example index 8 for Gran.
	 */
	public Long getLong(DimensionSet c){ return c.lLong.get(typeIndexMap.get(DataType.ListLong)); }

	public void setLong(DimensionSet c, long data) { c.lLong.set(typeIndexMap.get(DataType.ListLong), data); }

	public void setLong(DimensionSet c, Long data) { c.lLong.set(typeIndexMap.get(DataType.ListLong), data); }

}
