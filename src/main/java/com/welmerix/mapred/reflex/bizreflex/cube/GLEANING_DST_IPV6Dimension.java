/*
 * Describes the six dimension columns of the GLEANING_DST_IPV6 cube, each with one data type, and
 * maps each column to a slot in a DimensionSet. When the enum loads, the static block walks the
 * constants in declaration order, gives each the next free slot index for its type, and counts the
 * slots each type needs. newDimensionSet builds an empty set from those counts, tagged with the
 * cube id. The getters and setters then read or write the constant's own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANING_DST_IPV6Dimension implements DimensionInterface {
    /**
     * Declaration order fixes the slot indices. The five ListLong columns get ListLong slots 0 to
     * 4 (ExporterId 0, IF 1, PrefixLen 2, EgressRouter 3, DstAs 4), and IPV6 gets ListString slot
     * 0. Reordering or inserting constants changes the layout of every DimensionSet.
     */
    ExporterId(DataType.ListLong),
    IPV6(DataType.ListString, "SNT_SGSN_IP"),
	IF(DataType.ListLong),
	PrefixLen(DataType.ListLong),
	EgressRouter(DataType.ListLong),
	DstAs(DataType.ListLong),
	;

    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
	/**
	 * Holds the number of slots each data type needs across all constants. It is filled by the
	 * static block, which runs after every constant is built, and ends as ListLong 5, ListString 1
	 * and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    /**
     * Sort order defaults to SortOrder.DEFAULT here. nameIdSource stays null and version stays
     * false unless a chaining constructor sets them.
     */
    GLEANING_DST_IPV6Dimension(DataType datatype){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    GLEANING_DST_IPV6Dimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    GLEANING_DST_IPV6Dimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
    
    GLEANING_DST_IPV6Dimension(DataType datatype, SortOrder sortorder){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    GLEANING_DST_IPV6Dimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
  GLEANING_DST_IPV6Dimension(DataType datatype, SortOrder sortorder, Boolean version){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    GLEANING_DST_IPV6Dimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    GLEANING_DST_IPV6Dimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    @Override
    public ArrayList<DataType> getDataTypes() {
        return datatypes;
    }

    @Override
    public SortOrder getSortOrder() {
        return sortorder;
    }
    
    @Override
    public String getNameIdSource() {
        return nameIdSource;
    }
    
    @Override
    public boolean isVersion() {
        return version;
    }

    /**
     * Holds this constant's slot index for each of its data types and is filled once by the static
     * block.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    @Override
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }
    
    @Override
    public Integer getIndex(DataType d) {
        return typeIndexMap.get(d);
    }
    
    static {

        // Every type must start at zero so that the get in the next loop never unboxes a missing
        // entry.
        for (DataType d : DataType.values())
        {
	        typeLengthMap.put(d, 0);
        }

        for (GLEANING_DST_IPV6Dimension dimension: values())
        {
	        for (DataType d : dimension.getDataTypes())
	        {
		        int i = typeLengthMap.get(d);
		        typeLengthMap.put(d, i + 1);
		        dimension.typeIndexMap.put(d, i);
	        }
        }
    }

    public static DimensionSet newDimensionSet()
    {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.GLEANING_DST_IPV6.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    /**
     * This only makes sense for constants whose type is ListLong. For IPV6 the lookup finds no
     * ListLong entry and yields null.
     */
    public Long getLong(DimensionSet c)
    {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(DimensionSet c, Long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    /**
     * Only IPV6 has a ListString slot, so the other constants find no index here.
     */
    public String getString(DimensionSet c)
    {
        return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data)
    {
        c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }

}
