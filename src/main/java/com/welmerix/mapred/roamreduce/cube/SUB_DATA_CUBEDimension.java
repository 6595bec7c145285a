/*
 * Describes the three dimensions of the SUB_DATA_CUBE cube, each holding one DataType, and maps
 * every dimension to a slot in a DimensionSet's per-type lists. A static block, run once after all
 * constants exist, counts how many dimensions use each DataType and gives each dimension its
 * position among the dimensions of that same type. newDimensionSet hands those counts to
 * Collection.init, and the typed getters and setters then read or write the dimension's value at
 * that position.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUB_DATA_CUBEDimension implements DimensionInterface {
  IMSI_ID(DataType.ListString),
  CELL_ID(DataType.ListString),
  DISTANCE_FROM_HOME(DataType.ListLong)
;
    
  /**
   * Every constructor puts exactly one type in this list, so each dimension takes exactly one
   * slot.
   */
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;

  SUB_DATA_CUBEDimension(DataType datatype) {
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
  }

  SUB_DATA_CUBEDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  SUB_DATA_CUBEDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }

  SUB_DATA_CUBEDimension(DataType datatype, SortOrder sortorder) {
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  SUB_DATA_CUBEDimension(DataType datatype, String nameIdSource, Boolean version) {
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  SUB_DATA_CUBEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    this.datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  SUB_DATA_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  SUB_DATA_CUBEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
   * Per-constant slot index for each DataType this dimension uses; only the static block below
   * fills it, so it is still empty while the constructors run.
   */
  EnumMap<DataType, Integer> typeIndexMap  = new EnumMap<DataType, Integer>(DataType.class);
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  static
  {
    // The zero-fill must come first, because get returns null for a type not yet counted and
    // unboxing that null to int would throw.
    for(DataType d : DataType.values()){
      typeLengthMap.put(d, 0);
    }
    // Slots follow declaration order: IMSI_ID gets ListString 0, CELL_ID gets ListString 1 and
    // DISTANCE_FROM_HOME gets ListLong 0. That leaves counts of ListString 2, ListLong 1 and 0 for
    // every other type, so reordering or inserting constants shifts the slots.
    for(SUB_DATA_CUBEDimension dimension : SUB_DATA_CUBEDimension.values()) {
      for(DataType d : dimension.getDataTypes()) {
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

	//API

  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    // Tags the new set with this cube's id before its lists are set up from the per-type counts.
    d.id = CubeName.SUB_DATA_CUBE.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }

  /**
   * This only has a slot on DISTANCE_FROM_HOME; for the two string dimensions the ListLong lookup
   * yields null.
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
   * This only applies to IMSI_ID and CELL_ID; DISTANCE_FROM_HOME has no ListString entry, so its
   * lookup yields null.
   */
  public String getString(DimensionSet c) {
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }

  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }

}
