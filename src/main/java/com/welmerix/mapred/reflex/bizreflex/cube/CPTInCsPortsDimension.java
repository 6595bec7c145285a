/*
 * Describes the eight key columns of the CPTInCsPorts cube as enum constants, each holding one
 * ListLong value. A static block, running after the constants are built, numbers each constant's
 * slot within its type and counts slots per type. newDimensionSet uses those counts and the
 * CPTInCsPorts cube id to prepare a DimensionSet, and getLong/setLong address a constant's own
 * slot in its lLong list. Slot numbers follow declaration order, so the order of the constants
 * below is part of the stored layout.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTInCsPortsDimension implements DimensionInterface {
  

/**
 * Slots follow this order: IngressCustomerEntityId 0, AppID 1, IngressRuleId 2, IngressIP 3, up to
 * IsIpv6 at 7.
 */
IngressCustomerEntityId( DataType.ListLong ),
AppID( DataType.ListLong ),
IngressRuleId( DataType.ListLong ),
IngressIP( DataType.ListLong ),
IngressRTR( DataType.ListLong ),
IncomingIF( DataType.ListLong ),
FlowDirection( DataType.ListLong ),
IsIpv6( DataType.ListLong );
;
  
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  /**
   * Remains false unless a Boolean-taking constructor sets it; a null Boolean argument fails when
   * unboxed.
   */
  boolean version;
  
  /**
   * Every constant here uses this form, getting a one-element type list and the DEFAULT sort
   * order.
   */
  CPTInCsPortsDimension(DataType datatype){
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
  }

  CPTInCsPortsDimension(DataType datatype, String nameIdSource){
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  CPTInCsPortsDimension(DataType datatype, Boolean version){
    this(datatype);
    this.version = version;
  }

  CPTInCsPortsDimension(DataType datatype, SortOrder sortorder){
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  CPTInCsPortsDimension(DataType datatype, String nameIdSource, Boolean version){
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  CPTInCsPortsDimension(DataType datatype, SortOrder sortorder, Boolean version){
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  CPTInCsPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource){
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  CPTInCsPortsDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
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
   * Populated by the static block rather than a constructor, since each index needs the count left
   * by earlier constants.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    static {
      // Seeding every type with zero avoids a null from the get below and gives unused types a
      // count of 0.
      for(DataType d: DataType.values())
        typeLengthMap.put(d, 0);
      // Walking values() in order, AppID finds the ListLong count at 1, records 1 as its index and
      // raises the count to 2; after IsIpv6 the count is 8.
      for(CPTInCsPortsDimension dimension: CPTInCsPortsDimension.values()){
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
     * The counts passed to Collection.init match the indexes handed out above, and each call gives
     * an independent set tagged with this cube's id.
     */
    public static DimensionSet newDimensionSet(){
      DimensionSet d = new DimensionSet();
      d.id = CubeName.CPTInCsPorts.getId();
      Collection.init(d, typeLengthMap);
      return d;
    }
    
    public Long getLong(DimensionSet c) {
      return c.lLong.get(this.typeIndexMap.get(DataType.ListLong));
    }
    
    /**
     * Both setLong overloads store into the same slot; this one autoboxes its primitive argument.
     */
    public void setLong(DimensionSet c, long data) {
      c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
    }
    
    public void setLong(DimensionSet c, Long data) {
      c.lLong.set(this.typeIndexMap.get(DataType.ListLong), data);
    }
    
    
}
