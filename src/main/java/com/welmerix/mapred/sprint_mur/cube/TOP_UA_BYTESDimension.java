/*
 * Defines a cube's two dimensions as enum constants, each owning one typed slot in a DimensionSet.
 * SAMPLE_FREQ holds a ListLong value sorted descending, and UA_STRING holds a ListString value
 * with the default sort order. The static block numbers each constant's slot within its type's
 * list and keeps per-type totals. newDimensionSet tags a new set with the CubeName id and passes
 * it those totals through Collection.init, and the accessors then reach a constant's value through
 * its own index map.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_BYTESDimension implements DimensionInterface {
    
    SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC),
    UA_STRING(DataType.ListString)
    ;

    /**
     * Always one element, because every constructor, directly or by delegation, adds exactly one
     * type.
     */
    ArrayList<DataType> datatypes;
    /**
     * DEFAULT from the one-argument constructor, the given value from those taking a SortOrder,
     * and null from the (type, name, version) constructor, which never sets it.
     */
    SortOrder sortorder;
    String nameIdSource; 
    /**
     * The Boolean constructor arguments are unboxed into this field, so passing null for version
     * throws NullPointerException.
     */
    boolean version;
    
    TOP_UA_BYTESDimension(DataType datatype){
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }



    TOP_UA_BYTESDimension(DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    TOP_UA_BYTESDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }

    TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder){
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }
        
    TOP_UA_BYTESDimension(DataType datatype, String nameIdSource, Boolean version){
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, Boolean version){
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype,sortorder);
        this.nameIdSource = nameIdSource;
    }

    TOP_UA_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
        this(datatype,sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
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
     * An instance field, so each constant gets its own empty map during construction, before the
     * static block below fills it.
     */
    EnumMap<DataType,Integer> typeIndexMap = new EnumMap<DataType,Integer>(DataType.class);

    public EnumMap<DataType,Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }
    static EnumMap<DataType,Integer> typeLengthMap;
    static {
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        // For the two constants, SAMPLE_FREQ gets ListLong 0 and UA_STRING gets ListString 0. That
        // leaves a count of 1 for ListLong and ListString and 0 for every other type.
        for(TOP_UA_BYTESDimension m : TOP_UA_BYTESDimension.values()) {
            for(DataType d : m.getDataTypes()) {
                int i  = typeLengthMap.get(d);
                typeLengthMap.put(d, i+1);
                m.typeIndexMap.put(d,i);
            }
        }
    }
    
    /**
     * Null when d is not this constant's type, as in UA_STRING.getIndex(DataType.ListLong).
     */
    public Integer getIndex(DataType d) {
        return typeIndexMap.get(d);
    }

    public static DimensionSet newDimensionSet() { 
        DimensionSet d = new DimensionSet();
        d.id = CubeName.TOP_UA_BYTES.getId();
        Collection.init(d,typeLengthMap);
        return d;
    }
    
    
    
    /**
     * Only SAMPLE_FREQ has a ListLong index, so this reads position 0 of the set's long list. On
     * UA_STRING, the lookup gives null.
     */
    public Long getLong(DimensionSet d ) {
        return d.lLong.get(typeIndexMap.get(DataType.ListLong));
    }


    /**
     * Writes the same position getLong reads, so it also needs a constant with a ListLong index.
     */
    public void setLong(DimensionSet d , long data) {
        d.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }
    
    public void setLong(DimensionSet d , Long data) {
        d.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }
    
    
    /**
     * Only UA_STRING has a ListString index, so this reads position 0 of the set's string list.
     */
    public String getString(DimensionSet d ) {
        return d.lString.get(typeIndexMap.get(DataType.ListString));
    }
    

    

    
    public void setString(DimensionSet d , String data) {
        d.lString.set(typeIndexMap.get(DataType.ListString),data);
    }
}
