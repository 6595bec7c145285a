/*
 * Describes three dimension constants, each holding one long value, and where each sits in a
 * DimensionSet. Each constant records its data type list, a sort order, an optional name source
 * and an optional version flag. A static block then numbers the constants' slots per data type.
 * newDimensionSet builds an empty set tagged with this cube's id and sized by those counts, and
 * getLong and setLong read or write a constant's slot.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_TT_DEV_BYTESDimension implements DimensionInterface
{
/**
 * Slots follow declaration order: DC gets ListLong index 0, BYTES_COUNT 1 and DEVICE 2, for a
 * ListLong count of 3. Reordering the constants changes these positions.
 */
DC(DataType.ListLong),
BYTES_COUNT(DataType.ListLong,SortOrder.DESC),
DEVICE(DataType.ListLong);

/**
 All the dimension fields*/

ArrayList<DataType> datatypes;
SortOrder sortorder;
String nameIdSource;
boolean version;
/**
 * This constructor sets SortOrder.DEFAULT. The version flag stays false unless a Boolean is
 * passed, and a null Boolean throws on unboxing.
 */
private TOP_TT_DEV_BYTESDimension(DataType d)
{
datatypes = new ArrayList<DataType>(1);
datatypes.add(d);
sortorder = SortOrder.DEFAULT;
}
private TOP_TT_DEV_BYTESDimension(DataType d,String s){
this(d);
this.nameIdSource = s;
}
private TOP_TT_DEV_BYTESDimension(DataType d,Boolean b){
this(d);
this.version = b;
}
private TOP_TT_DEV_BYTESDimension(DataType d,SortOrder s){
datatypes = new ArrayList<DataType>(1);
datatypes.add(d);
this.sortorder = s;
}
private TOP_TT_DEV_BYTESDimension(DataType d,String s,Boolean b){
datatypes = new ArrayList<DataType>(1);
datatypes.add(d);
this.nameIdSource = s;
this.version = b;
}
private TOP_TT_DEV_BYTESDimension(DataType d,SortOrder s,Boolean b){
datatypes = new ArrayList<DataType>(1);
datatypes.add(d);
this.sortorder = s;
this.version = b;
}
private TOP_TT_DEV_BYTESDimension(DataType d,SortOrder s,String str){
this(d,s);
this.nameIdSource = str;
}
private TOP_TT_DEV_BYTESDimension(DataType d,SortOrder s,String str,Boolean b){
this(d,s);
this.nameIdSource = str;
this.version = b;
}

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
public boolean isVersion(){
return version;
}
static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
static {
for (DataType d : DataType.values()) {
typeLengthMap.put(d, 0);
}
for (TOP_TT_DEV_BYTESDimension dimension : TOP_TT_DEV_BYTESDimension.values()) {
for (DataType d : dimension.getDataTypes()) {
int i = typeLengthMap.get(d);
typeLengthMap.put(d, i + 1);
dimension.typeIndexMap.put(d, i);
}
}
}
/**
 * An instance field, so it is created as each constant is constructed and already exists when the
 * static block above fills it.
 */
EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
public EnumMap<DataType, Integer> getDataTypeIndexMap(){
	return typeIndexMap;
}
public Integer getIndex(DataType d) {
	return typeIndexMap.get(d);
}
/**
 * The id comes from CubeName.TOP_TT_DEV_BYTES, and the per-type counts built above go to
 * Collection.init; each call returns a new set.
 */
public static DimensionSet newDimensionSet(){
	DimensionSet d = new DimensionSet();
	d.id = CubeName.TOP_TT_DEV_BYTES.getId();
	Collection.init(d, typeLengthMap);
	return d;
}
/**
 * Every constant here is declared with ListLong, so this lookup always finds an index.
 */
public Long getLong(DimensionSet c) {
	return c.lLong.get(typeIndexMap.get(DataType.ListLong));
}
public void setLong(DimensionSet c, long data) {
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}
public void setLong(DimensionSet c, Long data) {
	c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
}
}
