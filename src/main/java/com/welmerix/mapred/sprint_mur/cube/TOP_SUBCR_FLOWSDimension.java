/*
 * Describes the dimensions of the TOP_SUBCR_FLOWS cube and maps each one to a slot in the typed
 * lists of a DimensionSet. Each constant lists the data types it stores. A static pass then
 * numbers the constants per type in declaration order, so FLOW_COUNT owns lLong slot 0, while
 * SUBCR owns lLong slot 1 and lString slot 0. newDimensionSet hands the per-type totals to
 * Collection.init, and the get and set methods read or write the caller's set at the constant's
 * own slot. The index maps exist only after the static block has run, which the enum does after
 * every constant is built.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_FLOWSDimension implements DimensionInterface {
  FLOW_COUNT(DataType.ListLong,SortOrder.DESC),
  /**
   * Built by the two-type constructor, so its sort order is DEFAULT. It is the only constant here
   * with a ListString slot, so getString and setString find an index only for SUBCR.
   */
  SUBCR(DataType.ListLong,DataType.ListString);

  /**
   * Types in declaration order; the static block walks this list to hand out slots.
   */
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  /**
   * Stays false unless a constructor with a Boolean argument sets it; a null Boolean passed there
   * fails when it is unboxed.
   */
  boolean version;

  TOP_SUBCR_FLOWSDimension(DataType datatype) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  /**
   * Unlike the other single-type forms without a SortOrder, this one does not chain to the
   * one-argument constructor, so sortorder stays null.
   */
  TOP_SUBCR_FLOWSDimension(DataType datatype, String nameIdSource, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2) {
    datatypes = new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    sortorder = SortOrder.DEFAULT;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
    this(datatype1, datatype2);
    this.nameIdSource = nameIdSource;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    this.sortorder = sortorder;
  }

  /**
   * sortorder is not assigned here and stays null.
   */
  TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2, Boolean version) {
    datatypes = new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    this.version = version;
  }

  TOP_SUBCR_FLOWSDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
    this(datatype1, datatype2);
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
   * Filled once by the static block and then only read; afterwards ListLong maps to 2, ListString
   * to 1 and every other type to 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap; //contains how many DataType collection objects exist in the DimensionSet.

  /**
   * Per constant; each type's value is this constant's position among the constants that use that
   * type.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); // maps datatype --> index

  static {
    // Every type is seeded with zero so that types no constant uses still appear, with a count of
    // 0, when the map reaches Collection.init.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for (DataType d : DataType.values())
      typeLengthMap.put(d, 0);

    for (TOP_SUBCR_FLOWSDimension dimension : TOP_SUBCR_FLOWSDimension.values()) {
      for (DataType d : dimension.getDataTypes()) {
        // The count so far is both this constant's index and the next free slot; SUBCR finds
        // ListLong at 1 because FLOW_COUNT already took 0.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        dimension.getDataTypeIndexMap().put(d, i);
      }
    }
  }

  @Override
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return typeIndexMap;
  }

  @Override
  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }

  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet(); //new DimensionSet is created each time
    // Tags the fresh set with this cube's id before handing it to Collection.init with the
    // per-type totals.
    d.id = CubeName.TOP_SUBCR_FLOWS.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }

  //***********************Long************************
  public Long getLong(DimensionSet c) {
    // Reads this constant's own position in lLong: index 0 for FLOW_COUNT, index 1 for SUBCR.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }

  public void setLong(DimensionSet c, long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  public void setLong(DimensionSet c, Long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  //***********************String************************
  public String getString(DimensionSet c) {
    // Only SUBCR has a ListString index; for FLOW_COUNT the map lookup yields null.
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }

  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }
}
