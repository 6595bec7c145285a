/*
 * Describes the eight key columns of the CPTInCsLanding cube as enum constants, each holding one
 * ListLong value. A static block runs once after all constants exist. It gives each constant a
 * slot number within its data type and counts the slots per type. newDimensionSet prepares a fresh
 * DimensionSet from those counts and stamps it with the cube id, and getLong/setLong read and
 * write a constant's own slot. Slots follow declaration order, so reordering or inserting
 * constants moves where later values are stored.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInCsLandingDimension implements DimensionInterface {
  

/**
 * Declaration order fixes the slots: IngressCustomerEntityId uses lLong slot 0, IngressIP slot 1,
 * and so on up to IsIpv6 at slot 7.
 */
IngressCustomerEntityId( DataType.ListLong ),
IngressIP( DataType.ListLong ),
IngressRTR( DataType.ListLong ),
IncomingIF( DataType.ListLong ),
EgressIP( DataType.ListLong ),
IngressRuleId( DataType.ListLong ),
FlowDirection( DataType.ListLong ),
IsIpv6( DataType.ListLong );
;
  
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  /**
   * Stays false unless a constructor taking a Boolean sets it, and passing a null Boolean there
   * fails when it is unboxed.
   */
  boolean version;
  
  /**
   * Used by every constant here: it wraps the single type in a one-element list and picks the
   * DEFAULT sort order.
   */
  CPTInCsLandingDimension(DataType datatype){
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
  }

  CPTInCsLandingDimension(DataType datatype, String nameIdSource){
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  CPTInCsLandingDimension(DataType datatype, Boolean version){
    this(datatype);
    this.version = version;
  }

  CPTInCsLandingDimension(DataType datatype, SortOrder sortorder){
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  CPTInCsLandingDimension(DataType datatype, String nameIdSource, Boolean version){
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  CPTInCsLandingDimension(DataType datatype, SortOrder sortorder, Boolean version){
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  CPTInCsLandingDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  CPTInCsLandingDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  public ArrayList<DataType> getDataTypes(){
    return this.datatypes;
  }
  
  public SortOrder getSortOrder(){
    return this.sortorder;
  }
  
  public String getNameIdSource(){
    return this.nameIdSource;
  }
  
  public boolean isVersion(){
    return this.version;
  }
  
  /**
   * Left empty by the constructors and filled by the static block, because a slot number depends
   * on the running count across all constants.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    static {
      // Every type starts at zero, so the get below never yields null and types no dimension uses
      // still report 0 to Collection.init.
      for(DataType d: DataType.values())
        typeLengthMap.put(d, 0);
      // values() walks in declaration order, and each constant takes the count before the
      // increment as its index; with eight ListLong dimensions the ListLong count goes from 0 to
      // 8.
      for(CPTInCsLandingDimension dimension: CPTInCsLandingDimension.values()){
        for(DataType d: dimension.getDataTypes()){
          int i = typeLengthMap.get(d);
          typeLengthMap.put(d, i+1);
          dimension.typeIndexMap.put(d, i);
        }
      }
    }
    
    public EnumMap<DataType, Integer> getDataTypeIndexMap(){
      return this.typeIndexMap;
    }
    
    public Integer getIndex(DataType d){
      return this.typeIndexMap.get(d);
    }
    
    /**
     * Collection.init receives the per-type counts (eight for ListLong here), so the new set lines
     * up with the slot numbers assigned above, and each call returns a separate set.
     */
    public static DimensionSet newDimensionSet(){
      DimensionSet d = new DimensionSet();
      d.id = CubeName.CPTInCsLanding.getId();
      Collection.init(d, typeLengthMap);
      return d;
    }
    
    public Long getLong(DimensionSet c) {
      return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
    }
    
    /**
     * Both overloads write the same slot; the primitive value is autoboxed.
     */
    public void setLong(DimensionSet c, long data) {
      c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
    }
    
    public void setLong(DimensionSet c, Long data) {
      c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
    }
    
    
}
