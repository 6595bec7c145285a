/*
 * Describes the six dimensions of the RAT_RNC cube, where GGSN and SGSN carry both a ListLong and
 * a ListString value, CELL_SECTOR only a ListString, and the rest only a ListLong. The static
 * block walks the constants in declaration order and gives each one a slot per data type it
 * carries, counting slots per type. For these constants ListLong gets slots DC 0, RAT 1, GGSN 2,
 * SGSN 3, RNC 4 for a count of 5, and ListString gets GGSN 0, SGSN 1, CELL_SECTOR 2 for a count of
 * 3. newDimensionSet builds a DimensionSet from those counts under this cube's id.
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
 * Java Enum for Dimensions for RAT_RNC
 * 
 */
public enum RAT_RNCDimension implements DimensionInterface {

  DC(DataType.ListLong),
  RAT(DataType.ListLong),
  /**
   * Uses the two-type constructor with a name-ID source, which chains to the two-type base
   * constructor, so the default sort order applies.
   */
  GGSN(DataType.ListLong, DataType.ListString, "SNT_GGSN"),
  SGSN(DataType.ListLong, DataType.ListString, "SNT_SGSN"),
  RNC(DataType.ListLong),
  /**
   * Single-type constructor with a name-ID source; it chains to the base constructor for the
   * default sort order.
   */
  CELL_SECTOR(DataType.ListString, "SNT_GENERIC")
  ;

  //To be populated from enum constructor
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  static EnumMap<DataType, Integer> typeLengthMap;

  RAT_RNCDimension(DataType datatype) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;  } 
  RAT_RNCDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  } 
  RAT_RNCDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  } 
  RAT_RNCDimension(DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  } 
  RAT_RNCDimension(DataType datatype, String nameIdSource, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  } 
  RAT_RNCDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  } 
  RAT_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  } 
  RAT_RNCDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
    this.version = version;
  } 
  /**
   * Stores both types in a list of two, so a dimension built here takes one slot in each type's
   * list.
   */
  RAT_RNCDimension(DataType datatype1, DataType datatype2) {
    datatypes = new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    this.sortorder = SortOrder.DEFAULT;  }  
  RAT_RNCDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
    this(datatype1, datatype2);
    this.nameIdSource = nameIdSource;
  } 
  RAT_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    this.sortorder = sortorder;  }  
  RAT_RNCDimension(DataType datatype1, DataType datatype2, Boolean version) {
    datatypes = new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    this.version = version;  }  
  RAT_RNCDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
    this(datatype1, datatype2);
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
   * Created per constant before the static block runs; the static block then fills it.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  static {

    typeLengthMap = new EnumMap<DataType, Integer>(
        DataType.class);

    for (DataType d : DataType.values())
      typeLengthMap.put(d, 0);

    for (RAT_RNCDimension dimension : RAT_RNCDimension  .values()) {
      for (DataType d : dimension.getDataTypes()) {

        // The current count becomes this dimension's index for type d, then the count moves on; a
        // dimension with two types advances two counters.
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
    d.id = CubeName.RAT_RNC.getId();   

    Collection.init(d, typeLengthMap);
    return d;
  }

  /**
   * CELL_SECTOR has no ListLong entry in its map, so only the other five dimensions have a long
   * slot to use here.
   */
  public Long getLong(DimensionSet c) {

    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }

  public void setLong(DimensionSet c, long data) {

    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  /**
   * Writes the same slot as the primitive overload; this form accepts a boxed Long as given.
   */
  public void setLong(DimensionSet c, Long data) {

    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  /**
   * For GGSN this reads element 0 of c.lString and for CELL_SECTOR element 2; only GGSN, SGSN and
   * CELL_SECTOR have a ListString index.
   */
  public String getString(DimensionSet c) {

    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }
  public void setString(DimensionSet c, String data) {

    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }

}
