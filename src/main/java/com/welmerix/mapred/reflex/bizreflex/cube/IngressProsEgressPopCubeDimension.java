/*
 * Lists five grouping dimensions of a cube and gives each one a position in the typed lists of a
 * DimensionSet. Every constant holds one data type. Once the constants exist, the static block
 * numbers them per type in declaration order and records in typeLengthMap how many slots each type
 * needs. newDimensionSet sets the cube's id on a fresh set and sizes its lists from those counts,
 * and getLong and setLong reach a dimension's slot through its own typeIndexMap.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum IngressProsEgressPopCubeDimension implements DimensionInterface{
    
    /**
     * All five use ListLong, so IngressProspectEntityId gets slot 0 of lLong, EgressIP 1,
     * IngressProspectRuleId 2, FlowDirection 3 and IsIpv6 4, and typeLengthMap ends at 5 for
     * ListLong; adding or moving a constant shifts these slots.
     */
    IngressProspectEntityId(DataType.ListLong),
	EgressIP(DataType.ListLong),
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
    private IngressProsEgressPopCubeDimension(DataType datatype){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }
    
    private IngressProsEgressPopCubeDimension(DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    private IngressProsEgressPopCubeDimension(DataType datatype, Boolean version){
        this(datatype);
        this.version = version;
    }
    
    private IngressProsEgressPopCubeDimension(DataType datatype, SortOrder sortorder){
        this.datatypes= new ArrayList<DataType>(1);
        this.datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    private IngressProsEgressPopCubeDimension(DataType datatype,String nameIdSource, Boolean version){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    private IngressProsEgressPopCubeDimension(DataType datatype, SortOrder sortorder, Boolean version){
        datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }

    private IngressProsEgressPopCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
        this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }



    private IngressProsEgressPopCubeDimension(DataType datatype,SortOrder sortorder, String nameIdSource, Boolean version){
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
     * Each constant owns its own map, created during construction and filled by the static block
     * once all constants exist.
     */
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    
    static{
        // Seeding every type with zero lets the loop below read each counter and unbox it without
        // a null check.
        typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
        for(DataType d : DataType.values())
            typeLengthMap.put(d, 0);
        
        for(IngressProsEgressPopCubeDimension dimension : values()){
            for(DataType d : dimension.getDataTypes()){
                // The current count becomes this dimension's slot, and the counter is then raised,
                // so slots follow declaration order within each type.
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
        d.id = CubeName.IngressProsEgressPopCube.getId();
        Collection.init(d, typeLengthMap);
        return d;
    }
    
    
    /**
     * Valid for every constant here because each one's only type is ListLong; a constant without a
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
