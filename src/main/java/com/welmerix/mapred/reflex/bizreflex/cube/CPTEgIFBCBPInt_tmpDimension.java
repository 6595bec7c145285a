/*
 * Defines the ten grouping columns of the CPTEgIFBCBPInt_tmp cube, each holding one ListLong
 * value, and fixes each column's slot in a DimensionSet. Once every constant exists, a static
 * block walks the constants in order. It assigns each one the next slot of its data type and
 * tallies how many slots each type needs. newDimensionSet builds a set sized by that tally, and
 * each constant's getLong and setLong then touch only its own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgIFBCBPInt_tmpDimension implements DimensionInterface {
  FlowDirection(DataType.ListLong),
  IsIpv6(DataType.ListLong),
  OutgoingIF(DataType.ListLong),
  EgressRTR(DataType.ListLong),
  IsCPData(DataType.ListLong),
  IngressConnectingEntityId(DataType.ListLong),
  EgressConnectingEntityId(DataType.ListLong),
  IngressEntityType(DataType.ListLong),
  IngressProspectEntityId(DataType.ListLong),
  Gran(DataType.ListLong);

  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;

  /**
   * All ten constants use this constructor, so each carries one data type and the default sort
   * order, with no nameIdSource and a false version.
   */
  CPTEgIFBCBPInt_tmpDimension (DataType datatype) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      sortorder = SortOrder.DEFAULT;
  }
 
  CPTEgIFBCBPInt_tmpDimension (DataType datatype, String nameIdSource) {
      this(datatype);
      this.nameIdSource = nameIdSource;
  } 
 
  CPTEgIFBCBPInt_tmpDimension (DataType datatype, Boolean version) {
      this(datatype);
      this.version = version;
  }

  CPTEgIFBCBPInt_tmpDimension (DataType datatype, SortOrder sortorder) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.sortorder = sortorder;
  }
 
  CPTEgIFBCBPInt_tmpDimension (DataType datatype, String nameIdSource, Boolean version) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.nameIdSource = nameIdSource;
      this.version = version;
  } 
 
  CPTEgIFBCBPInt_tmpDimension (DataType datatype, SortOrder sortorder, Boolean version) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.sortorder = sortorder;
      this.version = version;
  }

  CPTEgIFBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  CPTEgIFBCBPInt_tmpDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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

  public String getNameIdSource() {
    return nameIdSource;
  }

  public boolean isVersion() {
    return version;
  }

  /**
   * Left empty by the constructors and filled by the static block; for OutgoingIF, the third
   * constant, it maps ListLong to 2.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class) ;
  /**
   * Declared after the constants, so it is null during their construction; the static block fills
   * it, ending with ListLong at 10 and 0 for all other types.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);

  static {
    for (DataType d: DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    // Slots follow declaration order, so each ListLong slot matches the ordinal, from
    // FlowDirection at 0 to Gran at 9; adding or moving a constant renumbers every later slot.
    for (CPTEgIFBCBPInt_tmpDimension dimension: CPTEgIFBCBPInt_tmpDimension.values()) {
      for (DataType d: dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        dimension.typeIndexMap.put(d, i);
      }
    }
  }

  /**
   * Hands out the live map, so changes made by a caller alter later slot lookups.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return typeIndexMap;
  }

  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }
 
  /**
   * Stamps the set with the _tmp cube's id and lets Collection.init size it from the tally: ten
   * ListLong slots and none of any other type.
   */
  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    d.id = CubeName.CPTEgIFBCBPInt_tmp.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }
 
  /**
   * Fetches this constant's ListLong slot from the set's lLong; both setLong overloads store into
   * the same slot, the primitive one after boxing.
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
