/*
 * Describes the six dimensions of the GLEANING_DST cube, all long-typed, and maps each one onto a
 * slot of a shared DimensionSet. The static block numbers long slots in declaration order, so
 * ExporterId is slot 0 and DstAs is slot 5. No string slot is created. newDimensionSet passes
 * these counts, together with the GLEANING_DST cube id, to Collection.init, and the long getter
 * and setters address each constant's slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANING_DSTDimension implements DimensionInterface {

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
     * Each constructor puts exactly one type into this list, so each constant receives one slot.
     */
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    /**
     * Every constant uses this constructor, which sets SortOrder.DEFAULT and keeps nameIdSource
     * null and version false.
     */
    GLEANING_DSTDimension(
            DataType datatype
    ) {
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    GLEANING_DSTDimension(
            DataType datatype,
            String nameIdSource
    ) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    GLEANING_DSTDimension(
            DataType datatype,
            Boolean version
    ) {
        this(datatype);
        this.version = version;
    }

    GLEANING_DSTDimension(DataType datatype, SortOrder sortorder){
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;


    }
    /**
     * Because this constructor does not delegate to the one-argument form, sortorder remains null.
     */
    GLEANING_DSTDimension(
            DataType datatype,
            String nameIdSource,
            Boolean version
    ) {
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    GLEANING_DSTDimension(
            DataType datatype,
            SortOrder sortorder,
            Boolean version
    ) {
        this.datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    GLEANING_DSTDimension(
            DataType datatype,
            SortOrder sortorder,
            String nameIdSource
    ) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }


    GLEANING_DSTDimension(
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
     * Holds this constant's slot for each DataType. It is empty after construction and is filled
     * by the static block once values() is complete.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    /**
     * Holds the slot total per DataType. After the static block it is 6 for ListLong and 0 for all
     * other types, including ListString.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

    static{
        // Starts each type at zero so the counter lookup below always has a value.
        for(DataType d : DataType.values()) typeLengthMap.put(d, 0);

        // Each constant takes the current ListLong count as its slot and bumps the count. For
        // example, PrefixLen reads 3, becomes slot 3, and leaves 4 for EgressRouter.
        for(GLEANING_DSTDimension dimension : GLEANING_DSTDimension.values()){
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
     * Tags the set with the GLEANING_DST cube id and has Collection.init lay out lists from the
     * per-type totals.
     */
    public static DimensionSet newDimensionSet(){
        DimensionSet d = new DimensionSet();
        d.id = CubeName.GLEANING_DST.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }
    


/**
 * Reads the long stored at this dimension's ListLong slot, which the static block assigned as 0 to
 * 5.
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
    
    

}
