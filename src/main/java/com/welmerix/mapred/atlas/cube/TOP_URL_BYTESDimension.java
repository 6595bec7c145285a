/*
 * Gives two dimension constants slots in a shared DimensionSet. SAMPLE_FREQ carries ListLong with
 * sort order DESC, and URL_STRING carries ListString with DEFAULT order. Since they use different
 * types, the static block gives each index 0 in its own type and records a count of 1 for both
 * ListLong and ListString. newDimensionSet stamps the set with the TOP_URL_BYTES cube id and
 * passes the counts to Collection.init; the long accessors serve SAMPLE_FREQ and the string
 * accessors serve URL_STRING.
 */
package com.welmerix.mapred.atlas.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_URL_BYTESDimension
        implements
            DimensionInterface {
    /**
     * SAMPLE_FREQ uses the constructor that sets the sort order directly, while URL_STRING goes
     * through the one-argument constructor and gets DEFAULT.
     */
    SAMPLE_FREQ(DataType.ListLong, SortOrder.DESC), URL_STRING(
            DataType.ListString);

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;

    private TOP_URL_BYTESDimension(DataType datatype) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        // Only this constructor and the ones chaining to it assign DEFAULT; the constructors that
        // take a sort order store the order they are given.
        sortorder = SortOrder.DEFAULT;
    }

    private TOP_URL_BYTESDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }

    private TOP_URL_BYTESDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    private TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    /**
     * This constructor copies the type setup instead of chaining and leaves sortorder unassigned.
     */
    private TOP_URL_BYTESDimension(DataType datatype, String nameIdSource,
            Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder,
            Boolean version) {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder,
            String nameIdSource) {
        // Chains to the sort-order constructor so the type list and order are set before
        // nameIdSource.
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    private TOP_URL_BYTESDimension(DataType datatype, SortOrder sortorder,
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
     * Declared after the constants, so it is initialized only after they are built; the static
     * block fills it together with each constant's typeIndexMap.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(
            DataType.class);
    static {
        // Initialize dataypelength.
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        // Populate element wise for data type and values.
        for (TOP_URL_BYTESDimension dimension : TOP_URL_BYTESDimension.values()) {
            for (DataType d : dimension.getDataTypes()) {
                // SAMPLE_FREQ reads a ListLong count of 0 and URL_STRING reads a ListString count
                // of 0, so each gets index 0 in a different type.
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    }

    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }

    /**
     * Returns null for a type this constant doesn't carry, for example ListString on SAMPLE_FREQ.
     */
    public Integer getIndex(DataType d) {
        return typeIndexMap.get(d);
    }

    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.TOP_URL_BYTES.getId();
        // The counts passed in are 1 for ListLong, 1 for ListString and 0 for all other types.
        Collection.init(d, typeLengthMap);
        return d;
    }

    public Long getLong(DimensionSet c) {
        // Looks up this constant's ListLong index. Only SAMPLE_FREQ has one, at 0, so URL_STRING's
        // map yields no index here.
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    /**
     * This boxed overload writes the same ListLong position as the primitive one.
     */
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public String getString(DimensionSet c) {
        // Only URL_STRING has a ListString index, at 0, so this reads lString position 0 for it.
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data) {
        // Writes the position getString reads, so a value set here is what getString returns for
        // URL_STRING.
        c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }
}
