/*
 * Declares four dimensions, two of type ListString and two of type ListLong, each with exactly one
 * DataType, and gives each a fixed position inside a DimensionSet. The static block numbers
 * positions per type in constant order and sums how many positions each type needs.
 * newDimensionSet tags a set with the ReportTurnAround cube id and passes those sums to
 * Collection.init. The getters and setters then use a constant's own typeIndexMap to reach its
 * entry in the set's string or long list.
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
public enum ReportTurnAroundDimension implements DimensionInterface {

	/**
	 * Positions follow declaration order: UserName gets string slot 0 and ReportName slot 1,
	 * ReportId gets long slot 0 and ReportTypeId long slot 1, so both counts end at 2. UserName
	 * and ReportName also carry a nameIdSource string. No constant sets version, so it stays
	 * false.
	 */
	UserName(DataType.ListString, "SNT_GENERIC") , 
 ReportName(DataType.ListString, "SNT_GENERIC") , 
 ReportId(DataType.ListLong) , 
 ReportTypeId(DataType.ListLong) , ;
	
	ArrayList<DataType> datatypes;

    SortOrder sortorder;
    
    String nameIdSource;
    
    boolean version;
    
    /**
     * Base constructor: one type per dimension and DEFAULT order. The (type, String) and (type,
     * Boolean) forms chain to it.
     */
    private ReportTurnAroundDimension(DataType datatype) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = SortOrder.DEFAULT;
    }
    
    private ReportTurnAroundDimension(DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    private ReportTurnAroundDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }
    
    private ReportTurnAroundDimension(DataType datatype, SortOrder sortorder) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    private ReportTurnAroundDimension(DataType datatype, String nameIdSource, Boolean version){
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    private ReportTurnAroundDimension(DataType datatype, SortOrder sortorder, Boolean version) {
        this.datatypes = new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    private ReportTurnAroundDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    private ReportTurnAroundDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
     * Per-type slot counts across all constants; built in the static block and passed to
     * Collection.init by newDimensionSet.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);
    
    /**
     * Instance field, created before each constructor body runs so the static block can fill it
     * later. It holds this constant's position for its one DataType.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
    
    static {
        
        // Zeroing every type first lets the loop below read counts without getting null, and
        // leaves unused types at 0.
        for(DataType d : DataType.values()) {
            typeLengthMap.put(d, 0);
        }

        // Runs after construction because enum constructors cannot read the static typeLengthMap.
        // values() yields ordinal order, and that order fixes each position.
        for(ReportTurnAroundDimension dimension : ReportTurnAroundDimension.values()) {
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
     * Each call returns a new set. Its id ties it to this cube, and Collection.init receives the
     * counts above.
     */
    public static DimensionSet newDimensionSet() {
        DimensionSet d = new DimensionSet();
        d.id = CubeName.ReportTurnAround.getId();
        Collection.init(d , typeLengthMap);
        return d;
    }
    
    /**
     * Reads this constant's long position. For a string dimension such as UserName, typeIndexMap
     * has no ListLong entry, so the index lookup returns null.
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
    
    public String getString(DimensionSet c) {
        return c.lString.get(this.typeIndexMap.get(DataType.ListString));
    }
    
    public void setString(DimensionSet c, String data) {
        c.lString.set(this.typeIndexMap.get(DataType.ListString), data);
    }
}
