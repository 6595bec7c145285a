/*
 * Defines the four dimensions of the APN_SEG_URL cube (DC, APN, URL_CATEGORY, SEGMENT), and each
 * one holds one ListLong value. Constants are built first. The static block then gives each
 * constant its own slot index in the DimensionSet's per-type lists and counts the slots per type.
 * newDimensionSet builds a set from those counts. getLong and setLong then reach one dimension's
 * slot by that index.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_SEG_TT_APPDimension implements DimensionInterface {
    DC(DataType.ListLong),
    APN(DataType.ListLong),
    TT_APP_CAT(DataType.ListLong),
    SEGMENT(DataType.ListLong);
	
	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    static EnumMap<DataType, Integer> typeLengthMap;
    
    private APN_SEG_TT_APPDimension(DataType datatype)  {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }

    private APN_SEG_TT_APPDimension(DataType datatype, String nameIdSource) {
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    private APN_SEG_TT_APPDimension(DataType datatype, Boolean version) {
        this(datatype);
        this.version = version;
    }

    
    private APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder)  {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }

    private APN_SEG_TT_APPDimension(DataType datatype, String nameIdSource, Boolean version)  {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

    private APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, Boolean version)  {
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }

    private APN_SEG_TT_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

    static {
        // TypeLength : stores total number of various types of data.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        // Initializing all the values with 0.
        for (DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        // Assigning the DataType to the respective EnumMap according to
        // the dimension set created for this cube.
        for (APN_SEG_TT_APPDimension dimension : APN_SEG_TT_APPDimension.values()) {
            for (DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, ++i);
                dimension.typeIndexMap.put(d, i-1);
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
        d.id = CubeName.APN_SEG_TT_APP.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }
    
    public Long getLong(DimensionSet c) {
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    

    public void setLong(DimensionSet c, long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
    
}
