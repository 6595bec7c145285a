/*
 * Lists four grouping dimensions of a cube and gives each one a slot in the typed lists of a
 * DimensionSet. Each constant carries a single data type. The static block walks the constants in
 * declaration order and gives each type the next index from a counter kept per type, leaving
 * typeLengthMap with the slot count for each type. newDimensionSet stamps a new set with the
 * cube's id and sizes it from those counts, and getLong and setLong then reach a dimension's slot
 * through typeIndexMap.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressPros95PCubeDimension implements DimensionInterface{
    
    /**
     * All four use ListLong, so IngressProspectEntityId takes slot 0 of lLong,
     * IngressProspectRuleId 1, FlowDirection 2 and IsIpv6 3, and typeLengthMap holds 4 for
     * ListLong; reordering the constants renumbers these slots.
     */
    IngressProspectEntityId(DataType.ListLong), 
    IngressProspectRuleId(DataType.ListLong), 
    FlowDirection(DataType.ListLong), 
    IsIpv6(DataType.ListLong); 
	
	ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
    static EnumMap<DataType, Integer> typeLengthMap;
    
    /**
     * Every constant uses this constructor, so each has SortOrder.DEFAULT, a null nameIdSource and
     * version false.
     */
    private IngressPros95PCubeDimension(DataType datatype){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }
    
    private IngressPros95PCubeDimension(DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    private IngressPros95PCubeDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }
    
    private IngressPros95PCubeDimension(DataType datatype, SortOrder sortorder){
        this.datatypes= new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    private IngressPros95PCubeDimension(DataType datatype,String nameIdSource, Boolean version){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    private IngressPros95PCubeDimension(DataType datatype, SortOrder sortorder, Boolean version){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private IngressPros95PCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }



    private IngressPros95PCubeDimension(DataType datatype,SortOrder sortorder, String nameIdSource, Boolean version){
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
     * One index map per constant, created during construction and filled by the static block
     * afterwards, with one entry per type in datatypes.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    
    static{
        // Seeding every type with zero lets the loop below read and unbox each counter without a
        // null check.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d : DataType.values())
            typeLengthMap.put(d, 0);
        
        for(IngressPros95PCubeDimension dimension : values()){
            for(DataType d : dimension.getDataTypes()){
                int i = typeLengthMap.get(d);
                typeLengthMap.put(d,i + 1);
                dimension.typeIndexMap.put(d,i);
            }
        }
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
        return typeIndexMap;
    }
    
    public Integer getIndex(DataType d){
        return typeIndexMap.get(d);
    }
    
    public static DimensionSet newDimensionSet(){
        
        DimensionSet d = new DimensionSet();
        // Stamps the set with the id that CubeName gives this cube before Collection.init sizes
        // its lists from the per-type counts.
        d.id = CubeName.IngressPros95PCube.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }
    
    
    /**
     * Works for each constant here because each one's only type is ListLong; a constant without a
     * ListLong entry would have a null index, and unboxing it would throw NullPointerException.
     */
    public Long getLong(DimensionSet c){
        return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    
    public void setLong(DimensionSet c, long data){
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
    public void setLong(DimensionSet c, Long data){
        c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    
}
