/*
 * Defines the two dimensions of the SUBCR_IB cube, Session and IP, and assigns each a slot in the
 * long-valued list of a DimensionSet. Once all constants exist, the static block counts slots per
 * type across them in declaration order and records each constant's index. newDimensionSet passes
 * the counts to Collection.init and stamps the set with the SUBCR_IB cube id. getLong and setLong
 * then address a constant's slot in such a set.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum SUBCR_IBDimension implements DimensionInterface {
  /**
   * Session takes ListLong slot 0 and IP slot 1, so a set for this cube holds two longs and no
   * other typed values.
   */
  Session(DataType.ListLong),
  IP(DataType.ListLong);
  
  ArrayList<DataType> datatypes;   
  SortOrder sortorder;
  String nameIdSource;
  /**
   * Stays false for both constants, since each is built with the one-type constructor.
   */
  boolean version;

  static EnumMap<DataType, Integer> typeLengthMap;

  SUBCR_IBDimension(DataType datatype) {
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
  }

  SUBCR_IBDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  SUBCR_IBDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }

  SUBCR_IBDimension(DataType datatype, SortOrder sortorder) {
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  SUBCR_IBDimension(DataType datatype, String nameIdSource, Boolean version) {
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  SUBCR_IBDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    this.datatypes = new ArrayList<DataType>(1);
    this.datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  SUBCR_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  SUBCR_IBDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
   * Empty until the static block runs, which happens only after both constants have been
   * constructed.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }

    for (SUBCR_IBDimension dimension : SUBCR_IBDimension.values()) {
      for (DataType d : dimension.getDataTypes()) {
        // Before Session the ListLong count is 0; after Session it is 1, and that count becomes
        // IP's index.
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
    d.id = CubeName.SUBCR_IB.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }

  /*
   * get Fields
   */
  public Long getLong(DimensionSet c) {
    // Valid for both constants, since each holds a ListLong.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }
  /*
   * set Fields
   */
  public void setLong(DimensionSet c,long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }
  /**
   * Writes the same slot as the primitive overload above.
   */
  public void setLong(DimensionSet c,Long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }


}
