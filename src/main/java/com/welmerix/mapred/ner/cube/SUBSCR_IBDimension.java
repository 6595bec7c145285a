/*
 * Declares fifteen single-typed dimensions, thirteen held as strings and two as longs, and assigns
 * each a slot inside a DimensionSet. Each constant keeps one data type plus sort order,
 * nameIdSource and version settings. A static block then numbers constants of the same type in
 * declaration order, storing the slot in the constant's typeIndexMap and the per-type total in
 * typeLengthMap. newDimensionSet stamps a new set with this cube's id and sizes it through
 * Collection.init, and the Long and String accessors reach a dimension's slot through that index.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBSCR_IBDimension implements DimensionInterface {

	
    /**
     * Each constant uses the one-argument constructor, so sortorder is DEFAULT, nameIdSource null
     * and version false.
     */
    IMSIID(DataType.ListString),
    MODELNME(DataType.ListString),
    OPRTGSYSDES(DataType.ListString),
    TCHNYCD(DataType.ListString),
    SUBSTYPE(DataType.ListLong),
    NETWORK_SEGMENT(DataType.ListString),
    MANUFACTURER(DataType.ListString),
    DEV_SEGMENT(DataType.ListString),
    MDN(DataType.ListLong),
    CO_NME(DataType.ListString),
    LIAB_CD(DataType.ListString),
    GEO_99(DataType.ListString),
    DEV_SEGMENT_VOICE(DataType.ListString),
    SUBCRID(DataType.ListString),
    ZIP_CODE(DataType.ListString),
    ;
    
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    
    private SUBSCR_IBDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    private SUBSCR_IBDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    /**
     * Unboxes version into the primitive field, so a null argument throws NullPointerException.
     */
    private SUBSCR_IBDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    private SUBSCR_IBDimension(DataType datatype, SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    private SUBSCR_IBDimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private SUBSCR_IBDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    private SUBSCR_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    private SUBSCR_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
    static {
        for(DataType d : DataType.values()) typeLengthMap.put(d, 0);
        // Slots are counted separately per type: IMSIID is string slot 0, SUBSTYPE long slot 0,
        // NETWORK_SEGMENT string slot 4 and MDN long slot 1, ending with ListString at 13 and
        // ListLong at 2. Reordering the constants renumbers them.
        for(SUBSCR_IBDimension dimension :  SUBSCR_IBDimension.values()) {
            for(DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d , i);
            }
        }
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }

    public Integer getIndex(DataType d) {
        return typeIndexMap.get(d);
    }
    
    /**
     * Stamps the set with SUBSCR_IB's cube id before Collection.init lays it out from
     * typeLengthMap.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.SUBSCR_IB.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }
    
    /**
     * Only SUBSTYPE and MDN have a ListLong slot; calling this on a string dimension leaves the
     * index null and unboxing it throws NullPointerException, and getString behaves the same way
     * on those two.
     */
    public Long getLong(DimensionSet keys) {
        return keys.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet keys, long l) {
        keys.lLong.set(typeIndexMap.get(DataType.ListLong), l);
    }
    
    /**
     * Boxed overload; unlike the primitive one it can store null.
     */
    public void setLong(DimensionSet keys, Long number) {
        keys.lLong.set(typeIndexMap.get(DataType.ListLong), number);
    }

    public String getString(DimensionSet keys) {
        return keys.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet keys, String str) {
        keys.lString.set(typeIndexMap.get(DataType.ListString), str);
    }

}
