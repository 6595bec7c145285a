/*
 * Defines the two AT_VPN_AGG_5MIN dimensions and maps each onto a slot of a DimensionSet's
 * per-type lists. VpnName is held as a string with name-id source "SNT_VPN", and IsIpv6 is held as
 * a long. Each constant keeps its one data type. After all constants exist, the static block
 * counts dimensions per type and records each dimension's position in its type's list.
 * newDimensionSet tags a new set with the cube id and passes those counts to Collection.init, and
 * the typed accessors then read and write through the stored index.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_VPN_AGG_5MINDimension implements DimensionInterface{VpnName(DataType.ListString, "SNT_VPN"),
 IsIpv6(DataType.ListLong);

/**
 * Exactly one element per constant, since each constructor adds only its given type.
 */
ArrayList<DataType> datatypes;  
SortOrder sortorder;
/**
 * VpnName supplies this value through its constructor; IsIpv6 leaves it null.
 */
String nameIdSource;
boolean version;

AT_VPN_AGG_5MINDimension(DataType datatype){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder=SortOrder.DEFAULT;
}

/**
 * VpnName is built here. Chaining to the one-argument constructor also gives it the DEFAULT sort
 * order.
 */
AT_VPN_AGG_5MINDimension(DataType datatype,String nameIdSource){
    this(datatype);
    this.nameIdSource = nameIdSource;
}
AT_VPN_AGG_5MINDimension(DataType datatype,Boolean isVersion){
    this(datatype);
    this.version= isVersion;
}
AT_VPN_AGG_5MINDimension(DataType datatype,SortOrder sortOrder){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = sortOrder;
}
AT_VPN_AGG_5MINDimension(DataType datatype,String nameIdSource,Boolean isVersion){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version= isVersion;
}
AT_VPN_AGG_5MINDimension(DataType datatype,SortOrder sortOrder,Boolean isVersion){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = sortOrder;
    this.version= isVersion;
}

AT_VPN_AGG_5MINDimension(DataType datatype,SortOrder sortOrder,String nameIdSource){
    this(datatype,sortOrder);
    this.nameIdSource = nameIdSource;
}
AT_VPN_AGG_5MINDimension(DataType datatype,SortOrder sortOrder,String nameIdSource,Boolean isVersion){
    this(datatype,sortOrder);
    this.nameIdSource = nameIdSource;
    this.version= isVersion;
}

public ArrayList<DataType> getDataTypes(){ 
    return datatypes;
}
public SortOrder getSortOrder(){ 
    return sortorder;
}
public String getNameIdSource(){
    return nameIdSource;
}
public boolean isVersion(){
    return version;
}

/**
 * Created by an instance initializer while each constant is constructed, so the static block can
 * fill it afterwards.
 */
EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 
static EnumMap<DataType,Integer> typeLengthMap;

//Fill the typeIndexMap and typeLengthMap for all instances of dimension.
static {
    // Constants already exist when this runs. The zero seeds keep the unboxing read below from
    // meeting a missing entry.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class); 
    for(DataType d: DataType.values()) {
        typeLengthMap.put(d, 0);
    }

    for(AT_VPN_AGG_5MINDimension dimension : AT_VPN_AGG_5MINDimension.values()){
        for(DataType d : dimension.getDataTypes()) {
            // Each type has its own counter, so both dimensions get index 0, VpnName in the string
            // list and IsIpv6 in the long list. That leaves ListString and ListLong each at a
            // count of 1.
            int i = typeLengthMap.get(d);
            typeLengthMap.put(d, i+1);
            dimension.typeIndexMap.put(d, i);
        }
    }
}

public EnumMap<DataType,Integer> getDataTypeIndexMap() {
    return typeIndexMap;
}

public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
}

/**
 * Builds a fresh set on every call, with slots sized by the counts fixed in the static block.
 */
public static DimensionSet newDimensionSet(){
    DimensionSet d = new DimensionSet();
    d.id = CubeName.AT_VPN_AGG_5MIN.getId();
    Collection.init(d, typeLengthMap);
    return d;
}

/**
 * Applies to IsIpv6, the only dimension that maps ListLong; VpnName has no long index.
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
/**
 * Applies to VpnName, the only dimension that maps ListString; IsIpv6 has no string index.
 */
public String getString(DimensionSet c) {
    return c.lString.get(typeIndexMap.get(DataType.ListString));
}
public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
}

}
