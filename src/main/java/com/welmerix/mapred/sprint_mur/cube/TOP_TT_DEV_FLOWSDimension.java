/*
 * Gives each dimension of this cube one slot in the long list of a DimensionSet, and gets or sets
 * its value there. Each constant declares a single data type, ListLong. The static block runs once
 * all constants exist and numbers them per type in declaration order; the totals then size every
 * set made by newDimensionSet, which also sets the cube id. FLOWS_COUNT carries a descending sort
 * order, while DC and DEVICE keep DEFAULT.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_TT_DEV_FLOWSDimension implements DimensionInterface {
DC(DataType.ListLong),
FLOWS_COUNT(DataType.ListLong,SortOrder.DESC),
DEVICE(DataType.ListLong); 

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;
/**
 * Holds the per-type slot counts over all dimensions; it is filled after construction, because
 * enum constructors cannot reach non-constant static fields.
 */
static EnumMap<DataType, Integer> typeLengthMap  = new EnumMap(DataType.class);

TOP_TT_DEV_FLOWSDimension(DataType datatype){
this.datatypes = new ArrayList(1);
this.datatypes.add(datatype);
this.sortorder = SortOrder.DEFAULT;
}

TOP_TT_DEV_FLOWSDimension(DataType datatype, String nameIdSource){
this(datatype);
this.nameIdSource = nameIdSource;
}

TOP_TT_DEV_FLOWSDimension(DataType datatype, Boolean version){
this(datatype);
this.version = version;
}

TOP_TT_DEV_FLOWSDimension(DataType datatype, SortOrder sortorder){
this.datatypes = new ArrayList(1);
this.datatypes.add( datatype);
this.sortorder = sortorder;
}

TOP_TT_DEV_FLOWSDimension(DataType datatype,  String nameIdSource, Boolean version){
this.datatypes = new ArrayList(1);
this.datatypes.add( datatype);
this.nameIdSource = nameIdSource;
this.version = version;
}

TOP_TT_DEV_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version){
this.datatypes = new ArrayList(1);
this.datatypes.add(datatype);
this.sortorder = sortorder;
this.version = version;
}

TOP_TT_DEV_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
this(datatype, sortorder);
this.nameIdSource = nameIdSource;
}

TOP_TT_DEV_FLOWSDimension(DataType datatype, SortOrder sortorder,  String nameIdSource, Boolean version){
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
 * Holds this constant's slot per type; the static block fills it rather than the constructor.
 */
EnumMap<DataType, Integer> typeIndexMap = new EnumMap(DataType.class);

static{
for(DataType d : DataType.values())
	typeLengthMap.put(d, 0);
for(TOP_TT_DEV_FLOWSDimension dimension : TOP_TT_DEV_FLOWSDimension.values()){
	for(DataType d : dimension.getDataTypes()){
		// Tracing it: DC takes ListLong slot 0, FLOWS_COUNT takes 1 and DEVICE takes 2, so the
		// ListLong total ends at 3 and every other type stays 0.
		int i = typeLengthMap.get(d);
		typeLengthMap.put(d, i+1);
		dimension.typeIndexMap.put(d, i);
		}
	}
}

public EnumMap<DataType, Integer> getDataTypeIndexMap(){
return typeIndexMap;
}

/**
 * Returns null for any type this dimension does not declare.
 */
public Integer getIndex(DataType d){
return typeIndexMap.get(d);
}

public static DimensionSet newDimensionSet(){
DimensionSet d = new DimensionSet();
d.id = CubeName.TOP_TT_DEV_FLOWS.getId();
// The totals give lLong three slots, one for each dimension.
Collection.init(d, typeLengthMap);
return d;
}

/**
 * For example, FLOWS_COUNT.getLong(c) reads element 1 of c.lLong.
 */
public Long getLong(DimensionSet c){
return c.lLong.get(typeIndexMap.get(DataType.ListLong));
}

/**
 * This overload boxes the primitive; the Long overload can store null.
 */
public void setLong(DimensionSet c, long data){
c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
}

public void setLong(DimensionSet c, Long data){
c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
}
}
