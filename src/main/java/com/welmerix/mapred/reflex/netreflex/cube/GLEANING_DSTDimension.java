/*
 * Describes the six dimensions of the GLEANING_DST cube, each held as one long value, and maps
 * each one to a slot in a DimensionSet. At class initialization a static block counts how many
 * dimensions use each DataType and gives every dimension its index within that type's list.
 * newDimensionSet then passes those counts to Collection.init and tags the set with the cube's id.
 * The getters and setters read and write a slot by that index.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANING_DSTDimension implements DimensionInterface {

  /**
   * Declaration order fixes the slots: in ListLong, ExporterId gets index 0, IP 1, IF 2, PrefixLen
   * 3, EgressRouter 4 and DstAs 5.
   */
  ExporterId(DataType.ListLong),
  IP(DataType.ListLong),
  IF(DataType.ListLong),
  PrefixLen(DataType.ListLong),
  EgressRouter(DataType.ListLong),
  DstAs(DataType.ListLong);

  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  static EnumMap<DataType, Integer> typeLengthMap;
  
  /**
   * Every constructor stores exactly one DataType, so each dimension takes one slot. Fields that
   * are not passed keep Java defaults: version false and nameIdSource null.
   */
  private GLEANING_DSTDimension(DataType datatype){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
  }
  
  private GLEANING_DSTDimension(DataType datatype, String nameIdSource){
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  private GLEANING_DSTDimension(DataType datatype, Boolean version){
    this(datatype);
    this.version = version;
  }

  private GLEANING_DSTDimension(DataType datatype, SortOrder sortorder){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  private GLEANING_DSTDimension(DataType datatype, String nameIdSource, Boolean version){
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  private GLEANING_DSTDimension(DataType datatype, SortOrder sortorder, Boolean version){
  datatypes = new ArrayList<DataType>(1);
  datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  private GLEANING_DSTDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }
  
  private GLEANING_DSTDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

  static {
    
    // Counting happens here rather than in the constructors because enum constants are built
    // before static fields are assigned, so typeLengthMap would still be null inside a
    // constructor. By this point values() holds all six constants. After the loop ListLong counts
    // 6 and every other type counts 0.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    for(DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }

    for(GLEANING_DSTDimension dimension : values()) {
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
  
  /**
   * Returns null for a DataType this dimension does not use.
   */
  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }
  
  /**
   * The id read from CubeName is 21. Reading it also initializes CubeName if nothing has done so
   * yet.
   */
  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet(); 
    d.id = CubeName.GLEANING_DST.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }
  
  /**
   * Looks up this dimension's ListLong slot; for example, DstAs reads index 5 and ExporterId index
   * 0.
   */
  public Long getLong(DimensionSet c) {
      return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }

  public void setLong(DimensionSet c, long data) {
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

    
  /**
   * Writes to the same slot as the primitive overload.
   */
  public void setLong(DimensionSet c, Long data) {
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

}
