/*
 * Defines the key columns of the APN_CUBE cube and maps each one to a fixed slot in a
 * DimensionSet. Every constant carries a single DataType. The static block counts constants per
 * type in declaration order, which gives each dimension its position within the values of that
 * type. newDimensionSet creates an empty set sized by those counts and tagged with the cube id.
 * The typed accessors then reach a dimension's value through that stored index.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_CUBEDimension implements DimensionInterface{

  
  
  
  
  
  /**
   * The static block assigns GATEWAY_ID, SCHEMA_ID and METRIC_ID ListLong indexes 0, 1 and 2, and
   * assigns K_APN and K_VPNNAME ListString indexes 0 and 1. Adding or reordering constants moves
   * the indexes of later ones of the same type.
   */
  GATEWAY_ID(DataType.ListLong),
  SCHEMA_ID(DataType.ListLong),
  METRIC_ID(DataType.ListLong),
  K_APN(DataType.ListString,"SNT_APN_BS"),
  K_VPNNAME(DataType.ListString,"SNT_VPNNAME_BS");
  ;
  
  
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  static EnumMap<DataType,Integer> typeLengthMap;
  
  
  /**
   * Sort order defaults to DEFAULT. The String and Boolean variants delegate here and keep that
   * default.
   */
  APN_CUBEDimension(DataType datatype)
  {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }
  
  APN_CUBEDimension(DataType datatype, String nameIdSource)
  {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  /**
   * A null Boolean throws NullPointerException when unboxed into the primitive version field.
   */
  APN_CUBEDimension(DataType datatype, Boolean version)
  {
    this(datatype);
    this.version = version;
  }
  
  APN_CUBEDimension(DataType datatype, SortOrder sortorder)
  {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }
  
  /**
   * This constructor does not delegate, so sortorder is left null instead of DEFAULT.
   */
  APN_CUBEDimension(DataType datatype, String nameIdSource, Boolean version)
  {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }
  
  APN_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version)
  {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }
  
  APN_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource)
  {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  APN_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version)
  {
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
   * This field initializer runs during construction of each constant, before the static block
   * runs, so the map is present when indexes are stored.
   */
  EnumMap<DataType,Integer> typeIndexMap = new EnumMap(DataType.class);
  
  static {
    // Seeding every DataType with zero keeps the get below from unboxing a missing value. After
    // the loop the counts are ListLong 3 and ListString 2, with every other type 0.
    typeLengthMap = new EnumMap(DataType.class);
    for(DataType d : DataType.values())
    {
      typeLengthMap.put(d, 0);
    }
    
    for(APN_CUBEDimension dimension : APN_CUBEDimension.values())
    {
      for(DataType d : dimension.getDataTypes())
      {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        dimension.typeIndexMap.put(d, i);
      }
    }
    
  }
  
  public EnumMap<DataType,Integer> getDataTypeIndexMap() {
    return typeIndexMap;
  }
  
  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }
  
  /**
   * Passes the per-type counts from the static block to Collection.init and stamps the set with
   * the APN_CUBE id from CubeName.
   */
  public static DimensionSet newDimensionSet()
  {
    DimensionSet d = new DimensionSet();
    d.id = CubeName.APN_CUBE.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }
  
  /**
   * Uses this dimension's ListLong index. For K_APN or K_VPNNAME there is no ListLong entry, so
   * the index looked up is null.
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
  
  /**
   * Only K_APN and K_VPNNAME have a ListString index, 0 and 1 respectively.
   */
  public String getString(DimensionSet c) {
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }
  
  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }
  
  
}
