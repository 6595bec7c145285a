/*
 * Defines the dimensions of the SUBCR_DEV_IB cube as enum constants, each naming the typed value
 * lists it occupies in a DimensionSet. After all constants are built, the static block walks them
 * in declaration order and gives each of a constant's types the next free slot within that type,
 * while keeping a running count of slots per type. newDimensionSet passes those counts to
 * Collection.init and tags the set with the cube's id. The get and set methods then read or write
 * the calling constant's own slot in such a set.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_DEV_IBDimension implements DimensionInterface {
  /**
   * DC takes ListLong slot 0; SUBCR then takes ListLong slot 1 and ListString slot 0, so the
   * totals are two longs and one string.
   */
  DC(DataType.ListLong),
  SUBCR(DataType.ListLong,DataType.ListString);


  /**
   * Types this constant occupies, one entry per constructor type argument; the static block
   * assigns slots from this list.
   */
  ArrayList<DataType> datatypes;   
  SortOrder sortorder;
  String nameIdSource;
  /**
   * False unless a constructor taking a Boolean sets it; those constructors unbox their argument,
   * so passing null throws NullPointerException.
   */
  boolean version;

  /**
   * Slot counts per type for a whole DimensionSet of this cube, filled only by the static block
   * and read by newDimensionSet.
   */
  static EnumMap<DataType, Integer> typeLengthMap;

  SUBCR_DEV_IBDimension(DataType datatype) {
      this.datatypes = new ArrayList<DataType>(1);
      this.datatypes.add(datatype);
      this.sortorder = SortOrder.DEFAULT;
  }

  SUBCR_DEV_IBDimension(DataType datatype, String nameIdSource) {
      this(datatype);
      this.nameIdSource = nameIdSource;
  }

  SUBCR_DEV_IBDimension(DataType datatype, Boolean version) {
      this(datatype);
      this.version = version;
  }

  SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder) {
      this.datatypes = new ArrayList<DataType>(1);
      this.datatypes.add(datatype);
      this.sortorder = sortorder;
  }

  SUBCR_DEV_IBDimension(DataType datatype, String nameIdSource, Boolean version) {
      this.datatypes = new ArrayList<DataType>(1);
      this.datatypes.add(datatype);
      this.nameIdSource = nameIdSource;
      this.version = version;
  }

  SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, Boolean version) {
      this.datatypes = new ArrayList<DataType>(1);
      this.datatypes.add(datatype);
      this.sortorder = sortorder;
      this.version = version;
  }

  SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
      this(datatype, sortorder);
      this.nameIdSource = nameIdSource;
  }

  SUBCR_DEV_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
      this(datatype, sortorder);
      this.nameIdSource = nameIdSource;
      this.version = version;
  }

  /**
   * Two-type form, used by SUBCR; each of the two types gets its own slot in the static block.
   */
  SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2) {
      this.datatypes = new ArrayList<DataType>(2);
      this.datatypes.add(datatype1);
      this.datatypes.add(datatype2);
      this.sortorder = SortOrder.DEFAULT;
  }

  SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
      this(datatype1, datatype2);
      this.nameIdSource = nameIdSource;
  }

  SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
      this.datatypes = new ArrayList<DataType>(2);
      this.datatypes.add(datatype1);
      this.datatypes.add(datatype2);
      this.sortorder = sortorder;
  }

  SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, Boolean version) {
      this.datatypes = new ArrayList<DataType>(2);
      this.datatypes.add(datatype1);
      this.datatypes.add(datatype2);
      this.version = version;
  }

  SUBCR_DEV_IBDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
      this(datatype1, datatype2);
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
   * Map from type to this constant's slot index; it is empty until the static block fills it, and
   * types the constant does not hold have no entry.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }

    // values() returns constants in declaration order, so reordering or inserting a constant
    // shifts the slot of every later constant of the same type.
    for (SUBCR_DEV_IBDimension dimension : SUBCR_DEV_IBDimension.values()) {
      for (DataType d : dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        // i is the count of earlier holders of this type, which makes it this constant's
        // zero-based slot.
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
    d.id = CubeName.SUBCR_DEV_IB.getId();
    // The counts come from the static block, which has finished by the time this static method can
    // be called from outside the class.
    Collection.init(d, typeLengthMap);
    return d;
  }

  /*
   * get Fields
   */
  public Long getLong(DimensionSet c) {
    // Both constants hold a ListLong, so the index lookup always finds a slot here.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }
  /*
   * set Fields
   */
  public void setLong(DimensionSet c,long data) {
    // Both setLong overloads write the same slot; only the parameter form differs.
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }
  public void setLong(DimensionSet c,Long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  public String getString(DimensionSet c) {
    // Only SUBCR holds a ListString; on DC the lookup yields null, and unboxing it for get throws
    // NullPointerException.
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }
  /*
   * set Fields
   */
  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }



}
