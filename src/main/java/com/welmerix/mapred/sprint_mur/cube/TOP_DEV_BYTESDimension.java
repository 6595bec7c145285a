/*
 * Defines the three dimensions of the TOP_DEV_BYTES cube, each holding one long, and fixes where
 * each one's value sits in a DimensionSet. After the constants exist, the static block counts
 * slots per data type in declaration order and stores each dimension's index. newDimensionSet
 * passes the counts on when it sets up a set for this cube, and getLong and setLong use the stored
 * index to reach a dimension's value.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_DEV_BYTESDimension  implements DimensionInterface {
	 /**
	  * Order here sets the long slots: DC 0, BYTES_COUNT 1, DEVICE 2. BYTES_COUNT alone sorts
	  * DESC.
	  */
	 DC(DataType.ListLong)
	,BYTES_COUNT(DataType.ListLong, SortOrder.DESC)
	,DEVICE(DataType.ListLong)
;

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;


public ArrayList<DataType> getDataTypes()
{
return datatypes;
}

public SortOrder getSortOrder()
{
return sortorder;
}

public String getNameIdSource()
{
return nameIdSource;
}

public boolean isVersion()
{
return version;
}

	TOP_DEV_BYTESDimension( DataType datatype)
{
datatypes = new ArrayList<DataType>(1); 
datatypes.add(datatype);
// Any constructor chaining here ends up with DEFAULT as its sort order.
this.sortorder = SortOrder.DEFAULT;
}

	TOP_DEV_BYTESDimension( DataType datatype, String nameIdSource )
{
this(datatype);
this.nameIdSource=nameIdSource;
}

	TOP_DEV_BYTESDimension( DataType datatype, Boolean version )
{
this(datatype);
this.version=version;
}

	TOP_DEV_BYTESDimension(  DataType datatype , SortOrder sortorder  )
{
datatypes = new ArrayList<DataType>(1); 
datatypes.add(datatype);
this.sortorder = sortorder;
}

	TOP_DEV_BYTESDimension( DataType datatype, String nameIdSource, Boolean version )
{
datatypes = new ArrayList<DataType>(1); 
datatypes.add(datatype);
this.nameIdSource=nameIdSource;
this.version=version;
}

	TOP_DEV_BYTESDimension(  DataType datatype , SortOrder sortorder , Boolean version  )
{
datatypes = new ArrayList<DataType>(1); 
datatypes.add(datatype);
this.sortorder = sortorder;
this.version=version;
}

	TOP_DEV_BYTESDimension(  DataType datatype , SortOrder sortorder , String nameIdSource  )
{
this(datatype, sortorder);
this.nameIdSource=nameIdSource;
}

	TOP_DEV_BYTESDimension(  DataType datatype , SortOrder sortorder , String nameIdSource , Boolean version   )
{
this(datatype, sortorder);
this.nameIdSource=nameIdSource;
this.version=version;
}

/**
 * Per-type totals over all dimensions. Once the static block has run, ListLong holds 3 and all
 * other types hold 0.
 */
static EnumMap<DataType,Integer> typeLengthMap;

// Counts the slots per data type and gives each dimension its slot index
static
{
typeLengthMap = new EnumMap<DataType,Integer>(DataType.class);

for(DataType d: DataType.values())
typeLengthMap.put(d,0);

// The counter for a type is read before it is bumped, so the first dimension of a type gets 0, the
// next gets 1, and so on.
for(TOP_DEV_BYTESDimension dimension: TOP_DEV_BYTESDimension.values())
for(DataType d : dimension.getDataTypes())
{
int i=typeLengthMap.get(d);
typeLengthMap.put(d,i+1);
dimension.typeIndexMap.put(d, i);
}
}

/**
 * Instance map from type to slot. It exists from construction and is filled only by the static
 * block.
 */
EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);


public EnumMap<DataType,Integer> getDataTypeIndexMap()
{
return typeIndexMap;
}

public Integer getIndex(DataType d)
{
return typeIndexMap.get(d);
}

	public static DimensionSet newDimensionSet()
{
DimensionSet d = new DimensionSet();
d.id=CubeName.TOP_DEV_BYTES.getId();
// Gives Collection.init the per-type totals so the set matches the indices held by the constants.
Collection.init(d,typeLengthMap);
return d;
}


/**
 * DC, BYTES_COUNT and DEVICE all declare ListLong, so an index is always found. DEVICE, for
 * example, uses lLong position 2.
 */
public Long getLong (DimensionSet c )
{
return c.lLong.get(typeIndexMap.get(DataType.ListLong));
}

public void setLong (DimensionSet c, long data )
{
c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
}

/**
 * Boxed counterpart of the primitive setLong; both write the same slot.
 */
public void setLong (DimensionSet c, Long data )
{
c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
}
}
