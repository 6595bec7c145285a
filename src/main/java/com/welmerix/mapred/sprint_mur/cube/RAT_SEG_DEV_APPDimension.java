/*
 * Defines the dimensions of one cube and where each dimension's value sits in a DimensionSet. A
 * static block numbers the slots per data type in declaration order, recording each dimension's
 * index in its own typeIndexMap and the per-type totals in typeLengthMap. newDimensionSet stamps a
 * fresh set with this cube's id and sizes it from those totals, and getLong and setLong then
 * address a dimension's value through its ListLong index.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEV_APPDimension implements DimensionInterface
{
  /**
   * Each of the four constants uses ListLong and the one-argument constructor, so DC, DEVICE,
   * APP_CATEGORY and SEGMENT take ListLong slots 0 to 3, the ListLong total reaches 4, and all
   * other types stay at 0; sort order is DEFAULT, nameIdSource null and version false for each.
   */
  DC(DataType.ListLong),
  DEVICE(DataType.ListLong),
  APP_CATEGORY(DataType.ListLong),
  SEGMENT(DataType.ListLong);
  
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  
  /**
   * Total slots needed per data type across all dimensions; only the static block below fills it.
   */
  static EnumMap<DataType, Integer> typeLengthMap;
  // Assigns each dimension a slot per data type it uses
  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);;
    for(DataType d: DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for(RAT_SEG_DEV_APPDimension dimension: RAT_SEG_DEV_APPDimension.values()) {
      for(DataType d: dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        // typeIndexMap is declared further down but is already created here, since instance field
        // initializers run during each constant's construction, before this static block.
        dimension.typeIndexMap.put(d, i);
      }
    }
  }
  
  RAT_SEG_DEV_APPDimension(DataType datatype) {
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
  }
  
  /**
   * The Boolean argument is unboxed into the primitive version field, so a null argument would
   * throw a NullPointerException.
   */
  RAT_SEG_DEV_APPDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }
  
  RAT_SEG_DEV_APPDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }
  
  RAT_SEG_DEV_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }
  
  RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder) {
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }
  
  RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }
  
  RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
  
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return typeIndexMap;
  }
  
  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }
  
  /**
   * Returns a new set carrying the RAT_SEG_DEV_APP cube id, with storage sized from typeLengthMap
   * so all four dimension slots exist.
   */
  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    d.id = CubeName.RAT_SEG_DEV_APP.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }
  
  /**
   * The position comes from this dimension's own index map; only ListLong has an entry here, so
   * lookups for any other type return null.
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
