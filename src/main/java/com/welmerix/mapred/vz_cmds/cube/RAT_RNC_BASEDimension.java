/*
 * Defines the six grouping dimensions of the RAT_RNC_BASE cube and lays out their values inside a
 * DimensionSet. Each dimension holds a single data type, and at class load the static block
 * numbers the dimensions per type. newDimensionSet sizes a set from those counts and stamps it
 * with the cube's id, after which getLong, getString and the setters address one dimension's slot.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_RNC_BASEDimension  implements DimensionInterface { 

  /**
   * Declaration order fixes the slots: DC, RAT, GGSN, SGSN and RNC take ListLong indices 0 to 4,
   * and CELL_SECTOR takes ListString index 0.
   */
  DC(DataType.ListLong),
  RAT(DataType.ListLong),
  GGSN(DataType.ListLong),
  SGSN(DataType.ListLong),
  RNC(DataType.ListLong),
  /**
   * CELL_SECTOR is the only dimension with a nameIdSource; every other constant returns null from
   * getNameIdSource.
   */
  CELL_SECTOR(DataType.ListString, "SNT_GENERIC"),
  ;
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version; 
  
  /**
   * The one-argument constructor and the nameIdSource constructor, which the constants use, set
   * sortorder to DEFAULT and leave version false.
   */
  private RAT_RNC_BASEDimension (DataType datatype) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
  }
  
  private RAT_RNC_BASEDimension (DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource =  nameIdSource;
  }
  
  private RAT_RNC_BASEDimension (DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }
  
  private RAT_RNC_BASEDimension (DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }
  
  private RAT_RNC_BASEDimension (DataType datatype, String nameIdSource, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  private RAT_RNC_BASEDimension (DataType datatype, SortOrder sortorder, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }
  
  private  RAT_RNC_BASEDimension (DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype,sortorder);
    this.nameIdSource = nameIdSource;
  }
  
  private  RAT_RNC_BASEDimension (DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
    this(datatype,sortorder);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }
  
  
  public ArrayList<DataType> getDataTypes() {
    return this.datatypes;
  }

  public SortOrder getSortOrder() {
    return this.sortorder;
  }

  public String getNameIdSource() {
    return nameIdSource;
  }

  public boolean isVersion() {
    return this.version;
  }

  /**
   * This instance map is filled by the static block rather than the constructor, because a slot
   * index depends on how many dimensions of the same type were declared before it.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
/**
 * After the static block this holds 5 for ListLong and 1 for ListString, with 0 for every other
 * type.
 */
static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  static {
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for (RAT_RNC_BASEDimension dimension : RAT_RNC_BASEDimension.values()) {
      for (DataType d : dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        dimension.typeIndexMap.put(d, i);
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
    d.id = CubeName.RAT_RNC_BASE.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }

  /**
   * Valid only for the five ListLong dimensions; CELL_SECTOR has no ListLong index, so the lookup
   * gives null.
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
   * Only CELL_SECTOR has a ListString index, so calling this on any other dimension looks up a
   * null position.
   */
  public String getString(DimensionSet c) {
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }

  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }
}
