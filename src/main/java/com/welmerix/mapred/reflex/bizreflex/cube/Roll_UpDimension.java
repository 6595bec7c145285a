/*
 * Declares two dimensions, AS with type ListLong and Type with type ListString, and gives each a
 * fixed position inside a DimensionSet. The static block numbers positions per DataType in
 * constant order and sums how many each type needs. newDimensionSet stamps a set with the Roll_Up
 * cube id and passes those sums to Collection.init, after which the accessors use a constant's
 * typeIndexMap to reach its entry.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The class represents Dimension Interface
 * 
 */
public enum Roll_UpDimension implements DimensionInterface {

	/**
	 * Each constant is the first user of its type, so AS gets long slot 0 and Type string slot 0,
	 * and both counts end at 1. Neither sets nameIdSource or version, so they stay null and false.
	 */
	AS(DataType.ListLong) , 
 Type(DataType.ListString) , ;
	
	ArrayList<DataType> datatypes;

    SortOrder sortorder;
    
    String nameIdSource;
    
    boolean version;
    
    /**
     * Base constructor: a single type and DEFAULT order. The (type, String) and (type, Boolean)
     * forms chain here.
     */
    private Roll_UpDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    
    private Roll_UpDimension(DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    private Roll_UpDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }
    
    private Roll_UpDimension(DataType datatype, SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    private Roll_UpDimension(DataType datatype, String nameIdSource, Boolean version){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    private Roll_UpDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    private Roll_UpDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    private Roll_UpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
    	this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }

	
	public ArrayList<DataType> getDataTypes(){
        return datatypes;
    }
    
    public SortOrder getSortOrder(){
        return sortorder;
    }
    
    public String getNameIdSource(){
    	return this.nameIdSource;
    }
    
    public boolean isVersion(){
    	return this.version;
    }

    /**
     * Slot counts per type for both constants; built in the static block and handed to
     * Collection.init.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
    
    /**
     * Made before each constructor body runs, then filled by the static block with this constant's
     * one position.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
    
    static {
        
        // Starting every type at 0 keeps the lookups below from returning null.
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        // The work happens here rather than in the constructor, since enum constructors may not
        // touch the static typeLengthMap. Ordinal order fixes the positions, so reordering
        // constants moves them.
        for(Roll_UpDimension dimension : Roll_UpDimension.values()) {
            for(DataType d : dimension.getDataTypes()) {
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d, i + 1);
                dimension.typeIndexMap.put(d, i);
            }
        }
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
        return typeIndexMap;
    }
    
    public Integer getIndex(DataType d){
        return typeIndexMap.get(d);
    }

    /**
     * A fresh set on each call, tagged with this cube's id and set up from typeLengthMap.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.Roll_Up.getId();
        Collection.init(d , typeLengthMap);
        return d;
    }
    
    /**
     * Valid only for a ListLong dimension; for Type, typeIndexMap has no ListLong entry and the
     * index lookup returns null.
     */
    public Long getLong(DimensionSet c) {
        return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
    }
    
    public void setLong(DimensionSet c, long data) {
        c.lLong.set(this.typeIndexMap.get(DataType.ListLong) , data);
    }
    
    public void setLong(DimensionSet c, Long data) {
        c.lLong.set(this.typeIndexMap.get(DataType.ListLong) , data);
    }
    
    /**
     * Mirrors getLong for the string list; for AS the ListString lookup returns null.
     */
    public String getString(DimensionSet c) {
        return c.lString.get(this.typeIndexMap.get(DataType.ListString));
    }
    
    public void setString(DimensionSet c, String data) {
        c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
    }
}
