/*
 * Declares five string-keyed dimensions and works out where each one's value sits inside a
 * DimensionSet. Each constant records one data type, a sort order and a nameIdSource. Once the
 * constants exist, a static block numbers the constants of each data type in declaration order,
 * storing the slot in the constant's own typeIndexMap and the per-type total in typeLengthMap.
 * newDimensionSet tags a fresh set with this cube's id and sizes it through Collection.init, after
 * which getString and setString reach a dimension's slot by index.
 */
package com.welmerix.mapred.ner.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum NER_SUBS_COUNT_FORECASTDimension implements DimensionInterface {

	
    /**
     * All five use the (DataType, String) constructor, so each gets SortOrder.DEFAULT, the shared
     * nameIdSource and version false.
     */
    NER_FCAST_ID(DataType.ListString, "SNT_GENERIC"),
    NER_SUBSCR_SEGMENT(DataType.ListString, "SNT_GENERIC"),
    NER_NETWORK_TYPE(DataType.ListString, "SNT_GENERIC"),
    NER_NETWORK_SEGMENT(DataType.ListString, "SNT_GENERIC"),
    NER_DEV_SEGMENT(DataType.ListString, "SNT_GENERIC"),
    ;
    
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    
    private NER_SUBS_COUNT_FORECASTDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    private NER_SUBS_COUNT_FORECASTDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    private NER_SUBS_COUNT_FORECASTDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    private NER_SUBS_COUNT_FORECASTDimension(DataType datatype, SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    private NER_SUBS_COUNT_FORECASTDimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private NER_SUBS_COUNT_FORECASTDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    private NER_SUBS_COUNT_FORECASTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    private NER_SUBS_COUNT_FORECASTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
     * Instance field, initialised while each constant is constructed, so it already exists when
     * the static block below fills it.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
    static {
        for(DataType d : DataType.values()) typeLengthMap.put(d, 0);
        for(NER_SUBS_COUNT_FORECASTDimension dimension :  NER_SUBS_COUNT_FORECASTDimension.values()) {
            // Every constant is ListString, so NER_FCAST_ID through NER_DEV_SEGMENT get slots 0 to
            // 4, and typeLengthMap ends with ListString at 5 and every other type at 0.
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
    
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.NER_SUBS_COUNT_FORECAST.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * Relies on this dimension having a ListString slot; a dimension without one would make
     * typeIndexMap.get return null, and unboxing it for the list index would throw
     * NullPointerException.
     */
    public String getString(DimensionSet keys) {
        return keys.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet keys, String str) {
        keys.lString.set(typeIndexMap.get(DataType.ListString), str);
    }
}
