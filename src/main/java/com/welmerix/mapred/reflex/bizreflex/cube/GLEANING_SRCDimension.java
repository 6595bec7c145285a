/*
 * Lists the six dimension columns of the GLEANING_SRC cube, all typed ListLong, and ties each
 * column to a position in a DimensionSet. The static block runs once the constants exist; it
 * numbers the constants per data type in declaration order and totals the slots per type.
 * newDimensionSet builds an empty set sized by those totals and stamped with the cube id. getLong
 * and setLong move a value into or out of a constant's position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANING_SRCDimension implements DimensionInterface {
    /**
     * Since every column is ListLong, declaration order alone sets the index: ExporterId 0, IP 1,
     * IF 2, PrefixLen 3, EgressRouter 4, DstAs 5. Moving a constant moves where its value is
     * stored.
     */
    ExporterId(DataType.ListLong),
    IP(DataType.ListLong),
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
	 * Once the static block has run, this ends as ListLong 6 and 0 for every other type.
	 */
	static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    GLEANING_SRCDimension(DataType datatype){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    GLEANING_SRCDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    GLEANING_SRCDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }
    
    GLEANING_SRCDimension(DataType datatype, SortOrder sortorder){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    GLEANING_SRCDimension(DataType datatype, String nameIdSource, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
  GLEANING_SRCDimension(DataType datatype, SortOrder sortorder, Boolean version){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    GLEANING_SRCDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    GLEANING_SRCDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
     * After class load this holds a single ListLong entry for each constant.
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

        // Zeroing every type first keeps the unboxing in the loop below from meeting a missing
        // count.
        for (DataType d : DataType.values())
        {
	        typeLengthMap.put(d, 0);
        }

        for (GLEANING_SRCDimension dimension: values())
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
        // The id ties the set to the GLEANING_SRC cube, and Collection.init receives the per-type
        // counts built above.
        d.id = CubeName.GLEANING_SRC.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }

    public Long getLong(DimensionSet c)
    {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    /**
     * The two overloads let callers pass either a primitive or a boxed value. Both write the same
     * ListLong slot.
     */
    public void setLong(DimensionSet c, long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

    public void setLong(DimensionSet c, Long data)
    {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

}
