/*
 * Declares the four long-valued dimensions of the TOP_TT_APP_FLOWS cube and places each one in a
 * DimensionSet. Each constant keeps its data type and sort order; the static block numbers
 * constants per type in declaration order and stores the result in their own typeIndexMap.
 * newDimensionSet stamps the cube id on a new set and sizes it from the per-type totals, after
 * which getLong and setLong work on this constant's slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/*
	TOP_TT_APP_FLOWS
*/
public enum TOP_TT_APP_FLOWSDimension implements DimensionInterface{

DC ( DataType.ListLong ),

TT_APP_CAT ( DataType.ListLong ),

/**
 * The one dimension sorted in descending order, by flow count.
 */
FLOW_COUNT ( DataType.ListLong , SortOrder.DESC),

TT_APP ( DataType.ListLong )

;
		 ArrayList<DataType> datatypes;
		 SortOrder sortorder;
		 String nameIdSource;
		 boolean version;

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
 * Used by the unsorted constants; it fills the single-type list and sets DEFAULT order.
 */
TOP_TT_APP_FLOWSDimension(DataType datatype) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			sortorder = SortOrder.DEFAULT;
}

TOP_TT_APP_FLOWSDimension(DataType datatype, String nameIdSource) {
	this(datatype);
	this.nameIdSource = nameIdSource;
}

TOP_TT_APP_FLOWSDimension(DataType datatype, Boolean version) {
	this(datatype);
	this.version = version;
}

TOP_TT_APP_FLOWSDimension (DataType datatype, SortOrder sortorder) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
}

TOP_TT_APP_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	
	this.nameIdSource = nameIdSource;
	this.version = version;
}

TOP_TT_APP_FLOWSDimension (DataType datatype, SortOrder sortorder, Boolean version) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
}

TOP_TT_APP_FLOWSDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

TOP_TT_APP_FLOWSDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

/**
 * Per-constant type-to-slot map, filled once by the static block below.
 */
EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

public EnumMap<DataType, Integer> getDataTypeIndexMap() {
	return typeIndexMap;
}

public Integer getIndex(DataType d) {
	return typeIndexMap.get(d);
}

 static EnumMap<DataType, Integer> typeLengthMap;

static {
  typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

	for(DataType d : DataType.values()) {
		typeLengthMap.put(d,0);
	}

	// All four constants use ListLong, giving DC 0, TT_APP_CAT 1, FLOW_COUNT 2 and TT_APP 3, with
	// the ListLong total at 4 and every other type at 0.
	for(TOP_TT_APP_FLOWSDimension dimension : TOP_TT_APP_FLOWSDimension.values() ) {
		for(DataType d : dimension.getDataTypes()) {

			int i = typeLengthMap.get(d);
			typeLengthMap.put(d,i+1);

			dimension.typeIndexMap.put(d, i);
		}
	}
}

/**
 * Tags the set with this cube's id so it is not mixed with sets of another cube, then sizes its
 * lists from the totals.
 */
public static DimensionSet newDimensionSet() {
	DimensionSet d = new DimensionSet();
	d.id = CubeName.TOP_TT_APP_FLOWS.getId();		
	Collection.init(d,typeLengthMap);		
	return d;
}

/**
 * For FLOW_COUNT this reads lLong slot 2.
 */
public Long getLong(DimensionSet c) {
	return c.lLong.get( typeIndexMap.get(DataType.ListLong));
}

/**
 * Both overloads write the slot read by getLong; the primitive one boxes its argument.
 */
public void setLong(DimensionSet c, long data) {
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}

public void setLong(DimensionSet c, Long data) {
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}

}
