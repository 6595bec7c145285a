/*
 * Declares the four dimension columns of the RAT_SUBCR_TT_APP cube and gives each one a slot in a
 * DimensionSet's per-type value lists. Each constant names one DataType. After all constants
 * exist, the static block numbers the constants of each type in declaration order and keeps a
 * total per type. newDimensionSet builds a set sized from those totals. The get and set accessors
 * read or write the calling constant's slot, so each constant must be used only with the accessor
 * for its declared type.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SUBCR_TT_APPDimension implements DimensionInterface {

  DC (DataType.ListLong),
  /**
   * SUBCR is the only string-typed dimension here, so it takes slot 0 of the string list; its
   * second argument is kept as nameIdSource.
   */
  SUBCR (DataType.ListString, "SNT_GENERIC"), 
  TT_APP_CAT (DataType.ListLong),
  TT_APP (DataType.ListLong), 
  ;
  
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  static EnumMap<DataType, Integer> typeLengthMap;
  
  private RAT_SUBCR_TT_APPDimension (DataType datatype) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }
  
  private RAT_SUBCR_TT_APPDimension (DataType datatype, String nameIdSourceValue) {
    this(datatype);
    nameIdSource = nameIdSourceValue;
  }
  
  private RAT_SUBCR_TT_APPDimension (DataType datatype, Boolean isVersion) {
    this(datatype);
    version = isVersion;
  }
  
  private RAT_SUBCR_TT_APPDimension (DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }
  
  private RAT_SUBCR_TT_APPDimension (DataType datatype, String nameIdSourceValue, Boolean isVersion) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    nameIdSource = nameIdSourceValue;
    version = isVersion;
  }
  
  private RAT_SUBCR_TT_APPDimension (DataType datatype, SortOrder sortorderValue, Boolean isVersion) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = sortorderValue;
    version = isVersion;
  }
  
  private RAT_SUBCR_TT_APPDimension (DataType datatype, SortOrder sortorderValue, String nameIdSourceValue) {
    this(datatype, sortorderValue);
    nameIdSource = nameIdSourceValue;
  }
  
  private RAT_SUBCR_TT_APPDimension (DataType datatype, SortOrder sortorderValue, String nameIdSourceValue, Boolean isVersion) {
    this(datatype, sortorderValue);
    nameIdSource = nameIdSourceValue;
    version = isVersion;
  }
  
  public  ArrayList<DataType> getDataTypes(){
    return datatypes;
  }
  
  public  SortOrder getSortOrder(){
    return sortorder;
  }

  public  String getNameIdSource(){
    return nameIdSource;
  }

  public  boolean isVersion() {
    return version;
  }
  
  /**
   * The static block fills this per-constant map, not the constructors, because an enum
   * constructor cannot refer to the non-constant static counter.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
  
  static {
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for (DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    // Trace: DC takes ListLong 0, SUBCR ListString 0, TT_APP_CAT ListLong 1 and TT_APP ListLong 2,
    // which leaves totals of ListLong 3, ListString 1 and 0 for all other types. Reordering the
    // constants changes these slots, and with them the layout of every DimensionSet.
    for (RAT_SUBCR_TT_APPDimension dimension : RAT_SUBCR_TT_APPDimension.values()) {
      for (DataType d : dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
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
    
  /**
   * Tags the set with this cube's id and hands the per-type totals to Collection.init; the static
   * block has already run by the time this can be called.
   */
  public static DimensionSet newDimensionSet(){
    DimensionSet d = new DimensionSet();
    d.id = CubeName.RAT_SUBCR_TT_APP.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }
  
  /**
   * Use only on ListLong dimensions; SUBCR has no ListLong entry, so its lookup returns null
   * rather than an index.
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
   * Use only on SUBCR, the one ListString dimension; for the other constants the lookup returns
   * null.
   */
  public String getString(DimensionSet c) {
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }

  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }

 
}
