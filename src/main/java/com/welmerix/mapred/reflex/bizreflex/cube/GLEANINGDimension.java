/*
 * Describes the seven dimensions of the GLEANING cube and maps each one onto a slot of a shared
 * DimensionSet. Every constant is built with a single DataType. Once all constants exist, the
 * static block numbers slots per type in declaration order, so Type takes string slot 0 and
 * ExporterId through DstAs take long slots 0 to 5. newDimensionSet passes the resulting per-type
 * counts to Collection.init, and the getters and setters read or write a set at the constant's own
 * slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANINGDimension implements DimensionInterface {

    Type (DataType.ListString
            ),
    ExporterId (DataType.ListLong
            ),
    IP (DataType.ListLong
            ),
    IF (DataType.ListLong
            ),
    PrefixLen (DataType.ListLong
            ),
    EgressRouter (DataType.ListLong
            ),
    DstAs (DataType.ListLong
            );


    /**
     * Every constructor stores exactly one type here, so the static block gives each constant one
     * slot.
     */
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * All constants use this constructor, which picks SortOrder.DEFAULT and leaves nameIdSource
     * null and version false.
     */
    GLEANINGDimension(
            DataType datatype
    ) {
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    GLEANINGDimension(
            DataType datatype,
            String nameIdSource
    ) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    GLEANINGDimension(
            DataType datatype,
            Boolean version
    ) {
        this(datatype);
        this.version = version;
    }

    GLEANINGDimension(DataType datatype, SortOrder sortorder){
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;


    }
    /**
     * This constructor does not chain to the one-argument constructor, so sortorder stays null
     * here.
     */
    GLEANINGDimension(
            DataType datatype,
            String nameIdSource,
            Boolean version
    ) {
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    GLEANINGDimension(
            DataType datatype,
            SortOrder sortorder,
            Boolean version
    ) {
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    GLEANINGDimension(
            DataType datatype,
            SortOrder sortorder,
            String nameIdSource
    ) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }


    GLEANINGDimension(
            DataType datatype,
            SortOrder sortorder,
            String nameIdSource,
            Boolean version
    ) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }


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
     * Maps each DataType to this constant's slot within that type's list. The constructors leave
     * it empty; the static block fills it after every constant has been created.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Holds the number of slots for each DataType across all constants. After the static block it
     * is 1 for ListString, 6 for ListLong and 0 for every other type.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

    static{
        // Seeds every type with zero so the get in the loop below always finds a value to unbox.
        for(DataType d : DataType.values()) typeLengthMap.put(d, 0);

        // The current count for a type becomes this constant's slot, and then the count is
        // incremented. For example, IP sees ListLong count 1, takes slot 1 and leaves the count at
        // 2.
        for(GLEANINGDimension dimension : GLEANINGDimension.values()){
            for(DataType d : dimension.getDataTypes()){
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i+1);
                dimension.typeIndexMap.put(d,i);
            }
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
        return typeIndexMap;
    }
    
    public Integer getIndex(DataType d){
        return typeIndexMap.get(d);
    }
    
    /**
     * Stamps the set with the GLEANING cube id and hands over the per-type slot counts, so one set
     * carries every dimension of a record.
     */
    public static DimensionSet newDimensionSet(){
        DimensionSet d = new DimensionSet();
        d.id = CubeName.GLEANING.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }
    


/**
 * Reads the long at this constant's ListLong slot. For Type, which has only a string slot, the
 * index lookup yields null.
 */
public Long getLong(DimensionSet c){
return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
}


    public void setLong(DimensionSet c, long data) {
        c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
    }
    

    
/**
 * Only Type has a ListString slot; the long-typed dimensions get a null index here.
 */
public String getString(DimensionSet c){
return c.lString.get(this.typeIndexMap.get(DataType.ListString));
}


    public void setString(DimensionSet c, String data) {
        c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
    }
    
    

}
