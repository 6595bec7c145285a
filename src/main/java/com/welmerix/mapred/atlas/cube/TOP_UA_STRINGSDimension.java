/*
 * Gives each dimension constant a slot index per data type so its value can sit in a shared
 * DimensionSet. There is one constant, UA_STRING, carrying ListString, so the static block gives
 * it ListString index 0, sets the ListString count to 1 and leaves every other count at 0.
 * newDimensionSet stamps the set with this cube's id and passes those counts to Collection.init;
 * getString and setString then use the recorded index.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_UA_STRINGSDimension
        implements
            DimensionInterface {
    /**
     * This uses the one-argument constructor, so sortorder is DEFAULT, nameIdSource stays null and
     * version is false.
     */
    UA_STRING(DataType.ListString);

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    /**
     * The field is primitive, so constructors that take a Boolean unbox it on assignment.
     */
    boolean version;

    private TOP_UA_STRINGSDimension(DataType datatype) {
        // Every constructor adds exactly one type, but keeping them in a list lets the static
        // block loop over types.
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }

    private TOP_UA_STRINGSDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    private TOP_UA_STRINGSDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    private TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    /**
     * This constructor and the sort-order-and-version one assign datatypes directly instead of
     * chaining; this one does not assign sortorder.
     */
    private TOP_UA_STRINGSDimension(DataType datatype, String nameIdSource,
            Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder,
            Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder,
            String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    private TOP_UA_STRINGSDimension(DataType datatype, SortOrder sortorder,
            String nameIdSource, Boolean version) {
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

    /*
     * typeIndexMap stores the index for the particular data type.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
            DataType.class);

    /**
     * Declared after the constants, so it is initialized only once they are built; the static
     * block below, not the constructors, fills it and each constant's typeIndexMap.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
            DataType.class);
    static {
        // Initialize dataypelength.
        for (DataType d : DataType.values()) {
            // Seeding with 0 lets the unboxing read below work for any type.
            typeLengthMap.put(d, 0);
        }

        // Populate element wise for data type and values.
        for (TOP_UA_STRINGSDimension dimension : TOP_UA_STRINGSDimension.values()) {
            for (DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                // The index is the count before this constant. UA_STRING reads 0, stores 1 and
                // records ListString index 0.
                dimension.typeIndexMap.put(d, i);
            }
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }

    public Integer getIndex(DataType d) {
        // Returns null for any type other than ListString, because UA_STRING's map holds only that
        // entry.
        return typeIndexMap.get(d);
    }

    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.TOP_UA_STRINGS.getId();
        // The set receives the counts from the static block: 1 for ListString and 0 elsewhere.
        Collection.init(d, typeLengthMap);
        return d;
    }

    public String getString(DimensionSet c) {
        // For UA_STRING this reads lString at index 0.
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data) {
        // Writes the same position getString reads, so a value set here is what getString returns.
        c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }
}
