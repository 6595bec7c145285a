/*
 * Describes the twelve long-valued dimensions of the G_15tuple_IN cube and maps each one to a
 * position in a DimensionSet. After all constants exist, the static block numbers them within
 * their data type in declaration order and counts them. newDimensionSet passes those counts to
 * Collection.init, and getLong and setLong use a constant's number as its index in the set's long
 * list.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum G_15tuple_INDimension implements DimensionInterface {

	/**
	 * Every dimension here is ListLong, so slots run from 0 for IngressAS to 11 for OutgoingIF.
	 * Inserting or reordering constants shifts the position of every later value.
	 */
	IngressAS(DataType.ListLong),
	IngressRTR(DataType.ListLong),
	IncomingIF(DataType.ListLong),
	Src2HopAS(DataType.ListLong),
	SrcFinalAS(DataType.ListLong),
	Dst2HopAS(DataType.ListLong),
	DstFinalAS(DataType.ListLong),
	EgressAS(DataType.ListLong),
	EgressIP(DataType.ListLong),
	EgressRTR(DataType.ListLong),
	IngressIP(DataType.ListLong),
	OutgoingIF(DataType.ListLong);
    
    
    /**
     * Every constant declared here uses this constructor, so each has one type, a DEFAULT sort
     * order, no name-id source and version false.
     */
    G_15tuple_INDimension (DataType datatype){
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        sortorder = SortOrder.DEFAULT;
    }

    G_15tuple_INDimension (DataType datatype, String nameIdSource){
        this(datatype);
        this.nameIdSource = nameIdSource;
    }
    
    /**
     * The Boolean is unboxed into the primitive version field.
     */
    G_15tuple_INDimension (DataType datatype, Boolean version) {
    	this(datatype);
    	this.version = version;
    }
    
    G_15tuple_INDimension (DataType datatype, SortOrder sortorder) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
    }
    
    G_15tuple_INDimension (DataType datatype, String nameIdSource, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    G_15tuple_INDimension (DataType datatype, SortOrder sortorder, Boolean version) {
    	datatypes = new ArrayList<DataType>(1);
        datatypes.add(datatype);
        this.sortorder = sortorder;
        this.version = version;
    }
    
    G_15tuple_INDimension (DataType datatype, SortOrder sortorder, String nameIdSource){
    	this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
    }
    
    G_15tuple_INDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
    	this(datatype, sortorder);
        this.nameIdSource = nameIdSource;
        this.version = version;
    }
    
    ArrayList<DataType> datatypes;
    SortOrder sortorder;
    String nameIdSource;
    boolean version;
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
     * Holds the per-type counts, ending at 12 for ListLong and 0 for every other type. The static
     * block needs this field initialized above it.
     */
    static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
    // Gives each dimension its position within the list of its data type
    static {
    	for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
   		// This runs once all constants are built, because enum constructors cannot read static
   		// fields. For example, EgressAS finds the count at 7, takes slot 7, and leaves the count
   		// at 8.
   		for(G_15tuple_INDimension di: G_15tuple_INDimension.values()) {
			for (DataType d : di.getDataTypes()) {
				int i = typeLengthMap.get(d);
				typeLengthMap.put(d, i+1);
				di.typeIndexMap.put(d, i);
			}
			
   		}
    }
    public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    	return typeIndexMap;
    }
    
    public Integer getIndex(DataType d) {
    	return typeIndexMap.get(d);
    }
    
    /**
     * Produces an empty set carrying this cube's id, with room for twelve longs.
     */
    public static DimensionSet newDimensionSet() {
    	DimensionSet d = new DimensionSet();
    	d.id = CubeName.G_15tuple_IN.getId();
    	Collection.init(d, typeLengthMap);
    	return d;
    }

    /**
     * The slot is looked up on every call, and ListLong is the only type present in these index
     * maps.
     */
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
