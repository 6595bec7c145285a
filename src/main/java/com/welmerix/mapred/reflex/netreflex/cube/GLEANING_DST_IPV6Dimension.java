/*
 * Describes the dimensions of the GLEANING_DST_IPV6 cube and maps each to a slot in a
 * DimensionSet, using the same scheme as GLEANING_DST but holding the address as a string instead
 * of a long. A static block counts dimensions per DataType and gives each one its index within
 * that type's list. newDimensionSet builds a set from those counts and tags it with this cube's
 * id, and the typed getters and setters reach a slot by that index.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum GLEANING_DST_IPV6Dimension implements DimensionInterface {

  ExporterId(DataType.ListLong),
  /**
   * The string type puts IPV6 in its own list and shifts the long slots to ExporterId 0, IF 1,
   * PrefixLen 2, EgressRouter 3 and DstAs 4. So IF sits at index 1 here but at 2 in GLEANING_DST.
   * "SNT_SGSN_IP" is stored as this dimension's nameIdSource; the other dimensions leave it null.
   */
  IPV6(DataType.ListString, "SNT_SGSN_IP"),
  IF(DataType.ListLong),
  PrefixLen(DataType.ListLong),
  EgressRouter(DataType.ListLong),
  DstAs(DataType.ListLong);

  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  static EnumMap<DataType, Integer> typeLengthMap;
  
  private GLEANING_DST_IPV6Dimension(DataType datatype){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = SortOrder.DEFAULT;
  }
  
  /**
   * Delegates first, so the type list and the DEFAULT sort order are set before nameIdSource.
   */
  private GLEANING_DST_IPV6Dimension(DataType datatype, String nameIdSource){
    this(datatype);
    this.nameIdSource = nameIdSource;
  }

  private GLEANING_DST_IPV6Dimension(DataType datatype, Boolean version){
    this(datatype);
    this.version = version;
  }

  private GLEANING_DST_IPV6Dimension(DataType datatype, SortOrder sortorder){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }

  private GLEANING_DST_IPV6Dimension(DataType datatype, String nameIdSource, Boolean version){
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }

  private GLEANING_DST_IPV6Dimension(DataType datatype, SortOrder sortorder, Boolean version){
  datatypes = new ArrayList<DataType>(1);
  datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }

  private GLEANING_DST_IPV6Dimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }
  
  private GLEANING_DST_IPV6Dimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
    
    // Assigned here, after all constants exist, because the constructors run before static fields
    // are set. The loop ends with ListLong at 5, ListString at 1 and every other type at 0.
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    
    for(DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }

    for(GLEANING_DST_IPV6Dimension dimension : values()) {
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
  
  /**
   * The id read from CubeName is 25. Reading it also initializes CubeName if nothing has done so
   * yet.
   */
  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet(); 
    d.id = CubeName.GLEANING_DST_IPV6.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }
  
  /**
   * For a long dimension such as DstAs this reads ListLong index 4; IPV6 has no ListLong index.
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
   * Only IPV6 has a ListString slot, at index 0; the long dimensions have no ListString index.
   */
  public String getString(DimensionSet c) {
     return c.lString.get(typeIndexMap.get(DataType.ListString));
  }

  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }



}
