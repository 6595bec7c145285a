/*
 * Declares the four long-valued dimensions of the TOP_TT_APP_BYTES cube and assigns each a
 * position in a DimensionSet. Each constant records its data type and sort order, and the static
 * block numbers the constants per type in declaration order into their own typeIndexMap.
 * newDimensionSet tags a fresh set with the cube id and sizes it from the per-type counts; getLong
 * and setLong then use this constant's index.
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
	TOP_TT_APP_BYTES
*/
public enum TOP_TT_APP_BYTESDimension implements DimensionInterface{

DC ( DataType.ListLong ),

TT_APP_CAT ( DataType.ListLong ),

/**
 * The only dimension with a non-default order, descending by byte count.
 */
BYTES_COUNT ( DataType.ListLong , SortOrder.DESC),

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
 * Single-type constructor used by the unsorted constants; sets the order to DEFAULT.
 */
TOP_TT_APP_BYTESDimension(DataType datatype) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			sortorder = SortOrder.DEFAULT;
}

TOP_TT_APP_BYTESDimension(DataType datatype, String nameIdSource) {
	this(datatype);
	this.nameIdSource = nameIdSource;
}

TOP_TT_APP_BYTESDimension(DataType datatype, Boolean version) {
	this(datatype);
	this.version = version;
}

TOP_TT_APP_BYTESDimension (DataType datatype, SortOrder sortorder) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
}

TOP_TT_APP_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
	this.datatypes = new ArrayList<DataType>(1);
	datatypes.add(datatype);
	
	this.nameIdSource = nameIdSource;
	this.version = version;
}

TOP_TT_APP_BYTESDimension (DataType datatype, SortOrder sortorder, Boolean version) {
			datatypes = new ArrayList<DataType>(1);
			datatypes.add(datatype);
			this.sortorder = sortorder;
			this.version = version;
}

TOP_TT_APP_BYTESDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
}

TOP_TT_APP_BYTESDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
	this(datatype, sortorder);
	this.nameIdSource = nameIdSource;
	this.version = version;
}

/**
 * Filled by the static block; exists per constant before that block runs because field
 * initializers run during construction.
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

	// DC, TT_APP_CAT, BYTES_COUNT and TT_APP all use ListLong, so they get index 0, 1, 2 and 3,
	// and the ListLong count ends at 4 while every other type stays at 0.
	for(TOP_TT_APP_BYTESDimension dimension : TOP_TT_APP_BYTESDimension.values() ) {
		for(DataType d : dimension.getDataTypes()) {

			int i = typeLengthMap.get(d);
			typeLengthMap.put(d,i+1);

			dimension.typeIndexMap.put(d, i);
		}
	}
}

/**
 * The id ties the set to this cube, and its per-type lengths come from the counts built once
 * above.
 */
public static DimensionSet newDimensionSet() {
	DimensionSet d = new DimensionSet();
	d.id = CubeName.TOP_TT_APP_BYTES.getId();		
	Collection.init(d,typeLengthMap);		
	return d;
}

/**
 * For BYTES_COUNT this reads lLong slot 2, following the numbering above.
 */
public Long getLong(DimensionSet c) {
	return c.lLong.get( typeIndexMap.get(DataType.ListLong));
}

public void setLong(DimensionSet c, long data) {
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}

public void setLong(DimensionSet c, Long data) {
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}

}
