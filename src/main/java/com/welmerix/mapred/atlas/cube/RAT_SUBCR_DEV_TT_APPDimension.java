/*
 * Describes the five dimension columns of the RAT_SUBCR_DEV_TT_APP cube and gives each one a slot
 * in a DimensionSet. Each column holds a value of one DataType. Once every constant exists, the
 * static block numbers the columns of each type in declaration order and totals them per type.
 * newDimensionSet hands those totals to Collection.init and sets the cube id. The getters and
 * setters then find a column's value through its slot, so the DimensionSet passed in should come
 * from newDimensionSet.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_DEV_TT_APPDimension  implements DimensionInterface {
    
    /**
     * Each constant names one DataType, and its slot follows from declaration order. DC, RAT,
     * TT_APP_CAT and DEVICE take ListLong slots 0 to 3. SUBCR takes ListString slot 0.
     */
    DC(DataType.ListLong),
					RAT(DataType.ListLong),
					SUBCR(DataType.ListString,"SNT_GENERIC"),
					TT_APP_CAT(DataType.ListLong),
					DEVICE(DataType.ListLong);

    /**
     * Every constructor fills this list with exactly one element, and the static block walks it
     * when handing out slots.
     */
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    
    String nameIdSource;
    boolean version;
    static EnumMap<DataType, Integer> typeLengthMap;

    RAT_SUBCR_DEV_TT_APPDimension(DataType datatype){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }
    
    RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }

    RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    RAT_SUBCR_DEV_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
     * Holds this constant's slot for its type. The initializer runs as each constant is
     * constructed, so the map stays empty until the static block fills it.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    static {
        // Every type starts at zero so the lookup in the next loop never unboxes a missing entry.
        // The block runs only after all constants exist, because enum constants are initialized
        // first.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }
        RAT_SUBCR_DEV_TT_APPDimension dimension[] = RAT_SUBCR_DEV_TT_APPDimension.values();
        for (RAT_SUBCR_DEV_TT_APPDimension d : dimension) {
            for (DataType dT : d.getDataTypes()) {
                // The running count is the next free slot for this type. With the constants above,
                // ListLong ends at 4, ListString at 1, and every other type at 0.
                int i = typeLengthMap.get(dT);
                typeLengthMap.put(dT, i + 1);
                d.typeIndexMap.put(dT, i);
            }
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }
    
    public Integer getIndex(DataType d){
        return typeIndexMap.get(d);
    }

    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        // Takes the cube id from CubeName. Collection.init then gets the per-type totals built by
        // the static block.
        d.id = CubeName.RAT_SUBCR_DEV_TT_APP.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Reads this constant's ListLong slot. SUBCR has no ListLong entry, so its index lookup
     * returns null.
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
     * Only SUBCR owns a ListString slot. For the other constants the index lookup returns null.
     */
    public String getString(DimensionSet c) {
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }
    
    public void setString(DimensionSet c, String data) {
        c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }
    
}
