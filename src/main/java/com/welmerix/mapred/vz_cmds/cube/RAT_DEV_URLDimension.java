/*
 * Describes the six dimensions of the RAT_DEV_URL cube, each carrying a single ListLong value. The
 * enum constants are built first, then the static block walks them in declaration order, giving
 * each one a slot index within its data type and counting slots per type. newDimensionSet uses
 * those counts to build a DimensionSet stamped with this cube's id, and each constant's getLong
 * and setLong reach its own slot through its index map. With all six on ListLong, DC gets slot 0,
 * APP_TYPE slot 5, and the ListLong count ends at 6.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Java Enum for Dimensions for RAT_DEV_URL
 * 
 */
public enum RAT_DEV_URLDimension implements DimensionInterface {

  DC(DataType.ListLong),
  RAT(DataType.ListLong),
  DEVICE(DataType.ListLong),
  URL_CATEGORY(DataType.ListLong),
  SP(DataType.ListLong),
  APP_TYPE(DataType.ListLong)
  ;

  //To be populated from enum constructor
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  static EnumMap<DataType, Integer> typeLengthMap;

  /**
   * Base constructor that the other single-type constructors chain to; it records the one data
   * type and the DEFAULT sort order, and every constant here is built through it.
   */
  RAT_DEV_URLDimension(DataType datatype) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;  } 
  RAT_DEV_URLDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  } 
  RAT_DEV_URLDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  } 
  RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  } 
  RAT_DEV_URLDimension(DataType datatype, String nameIdSource, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  } 
  RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  } 
  RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  } 
  RAT_DEV_URLDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
    this.version = version;
  } 
  public ArrayList<DataType> getDataTypes() {
    return datatypes;
  }
  public SortOrder getSortOrder () {
    return sortorder;
  }
  public String getNameIdSource () {
    return nameIdSource;
  }
  public boolean isVersion () {
    return version;
  }

  /**
   * Per-constant slot map, created while each constant is constructed, so it already exists when
   * the static block fills it.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  static {

    typeLengthMap = new EnumMap<DataType, Integer>(
        DataType.class);

    // Seeding every type with zero keeps the unboxing below from meeting a missing key and gives
    // unused types a count of 0 for newDimensionSet.
    for (DataType d : DataType.values())
      typeLengthMap.put(d, 0);

    for (RAT_DEV_URLDimension dimension : RAT_DEV_URLDimension  .values()) {
      for (DataType d : dimension.getDataTypes()) {

        // The current count is both this dimension's index and the next free slot, so reordering
        // the constants reorders the slots.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        dimension.typeIndexMap.put(d, i);
      }
    }
  }

  /* (non-Javadoc)
   * @see com.welmerix.mapred.common.cube.DimensionInterface#getDataTypeIndexMap()
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {

    return typeIndexMap;
  }

  public Integer getIndex(DataType d) {

    return typeIndexMap.get(d);
  }

  public static DimensionSet newDimensionSet() {

    DimensionSet d = new DimensionSet();
    d.id = CubeName.RAT_DEV_URL.getId();   

    Collection.init(d, typeLengthMap);
    return d;
  }

  /**
   * Reads this dimension's ListLong slot; for example, DEVICE reads element 2 of c.lLong.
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
