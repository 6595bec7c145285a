/*
 * Defines the three AT_TOS_REPORT dimensions, each held as one long value, and maps each onto a
 * fixed slot in a DimensionSet's per-type lists. Each constant records its single data type. Once
 * all constants exist, the static block counts how many dimensions share each type and gives every
 * dimension its position within that type's list. newDimensionSet tags a new set with the cube id
 * and passes those counts to Collection.init. The getLong and setLong accessors then reach a
 * dimension's value through its stored slot.
 */
package com.welmerix.mapred.reflex.netreflex_mpls.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_TOS_REPORTDimension implements DimensionInterface{TOS(DataType.ListLong),
 IngressRouter(DataType.ListLong),
 EgressRouter(DataType.ListLong);

/**
 * Always holds exactly one element, because every constructor adds just the type it is given. The
 * static block walks this list to assign slots.
 */
ArrayList<DataType> datatypes;  
SortOrder sortorder;
String nameIdSource;
/**
 * False unless a constructor that takes isVersion sets it; a null Boolean passed there throws when
 * unboxed into this primitive.
 */
boolean version;

/**
 * The only constructor that writes SortOrder.DEFAULT; the name-source and version constructors
 * chain here and so inherit that order.
 */
AT_TOS_REPORTDimension(DataType datatype){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder=SortOrder.DEFAULT;
}

AT_TOS_REPORTDimension(DataType datatype,String nameIdSource){
    this(datatype);
    this.nameIdSource = nameIdSource;
}
AT_TOS_REPORTDimension(DataType datatype,Boolean isVersion){
    this(datatype);
    this.version= isVersion;
}
AT_TOS_REPORTDimension(DataType datatype,SortOrder sortOrder){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = sortOrder;
}
AT_TOS_REPORTDimension(DataType datatype,String nameIdSource,Boolean isVersion){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version= isVersion;
}
AT_TOS_REPORTDimension(DataType datatype,SortOrder sortOrder,Boolean isVersion){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = sortOrder;
    this.version= isVersion;
}

AT_TOS_REPORTDimension(DataType datatype,SortOrder sortOrder,String nameIdSource){
    this(datatype,sortOrder);
    this.nameIdSource = nameIdSource;
}
AT_TOS_REPORTDimension(DataType datatype,SortOrder sortOrder,String nameIdSource,Boolean isVersion){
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
 * An instance initializer, so the map exists as soon as each constant is built, before the static
 * block below fills it.
 */
EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); 
static EnumMap<DataType,Integer> typeLengthMap;

//Fill the typeIndexMap and typeLengthMap for all instances of dimension.
static {
    // Enum constants are created before this block runs, so values() below is complete. Seeding
    // every type with zero lets the read-and-increment below unbox even for types no dimension has
    // used yet.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class); 
    for(DataType d: DataType.values()) {
        typeLengthMap.put(d, 0);
    }

    for(AT_TOS_REPORTDimension dimension : AT_TOS_REPORTDimension.values()){
        for(DataType d : dimension.getDataTypes()) {
            // Slots follow declaration order: TOS gets ListLong index 0, IngressRouter 1 and
            // EgressRouter 2, leaving the ListLong count at 3 and every other count at 0.
            // Reordering or inserting constants shifts these indices.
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
 * Each call builds a new set from the counts fixed above, so its list slots line up with every
 * dimension's index.
 */
public static DimensionSet newDimensionSet(){
    DimensionSet d = new DimensionSet();
    d.id = CubeName.AT_TOS_REPORT.getId();
    Collection.init(d, typeLengthMap);
    return d;
}

/**
 * Works for all three dimensions because each maps ListLong; a dimension with another type would
 * find no index here.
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
