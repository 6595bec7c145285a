/*
 * Defines the dimensions of a cube, each with one data type, a sort order, an optional name-id
 * source and a version flag. A static block gives every dimension a position within its type's
 * list in a DimensionSet, and newDimensionSet builds a set sized for all dimensions and tagged
 * with this cube's id. getLong and setLong read and write a dimension's value through that
 * position.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum EgressPros95PCubeDimension implements DimensionInterface {

  /**
   * All four constants use ListLong, so they get ListLong indexes 0 through 3 in declaration
   * order.
   */
  EgressProspectEntityId(DataType.ListLong), EgressProspectRuleId(DataType.ListLong), FlowDirection(
      DataType.ListLong), IsIpv6(DataType.ListLong);

  /**
   * Holds the types this dimension stores. Every constructor adds exactly one.
   */
  ArrayList<DataType> datatypes;

  SortOrder sortorder;
  String nameIdSource;
  boolean version;

  /**
   * Base constructor. It sets the default sort order and leaves nameIdSource null and version
   * false.
   */
  private EgressPros95PCubeDimension(DataType datatype) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }

  private EgressPros95PCubeDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  /**
   * The Boolean argument is unboxed into the primitive version field.
   */
  private EgressPros95PCubeDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }

  private EgressPros95PCubeDimension(DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  private EgressPros95PCubeDimension(DataType datatype, String nameIdSource, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  private EgressPros95PCubeDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  private EgressPros95PCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  private EgressPros95PCubeDimension(DataType datatype, SortOrder sortorder, String nameIdSource,
      Boolean version) {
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
   * Instance field, created as each constant is built and filled in later by the static block.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
  /**
   * Per type, the slot count the dimensions need. It ends with ListLong at 4 and every other type
   * at 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);

  static {
    // Zero-filling lets each lookup below find a count. Worked example: FlowDirection, the third
    // constant, reads 2, stores index 2 and raises the count to 3.
    for (DataType d : DataType.values())
      typeLengthMap.put(d, 0);
    for (EgressPros95PCubeDimension dimension : EgressPros95PCubeDimension.values())
      for (DataType d : dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        dimension.typeIndexMap.put(d, i);
      }
  }

  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return typeIndexMap;
  }

  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }

  /**
   * Sets the cube id first, then sizes each typed list from the totals.
   */
  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    d.id = CubeName.EgressPros95PCube.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }

  /**
   * Reads the ListLong slot at this dimension's index, which here matches its ordinal.
   */
  public Long getLong(DimensionSet c) {
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }

  /**
   * The primitive overload is autoboxed and writes to the same slot as the Long overload.
   */
  public void setLong(DimensionSet c, long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  public void setLong(DimensionSet c, Long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

}
