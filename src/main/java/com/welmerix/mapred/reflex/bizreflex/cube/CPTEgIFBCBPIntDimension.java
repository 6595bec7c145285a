/*
 * Describes the ten grouping columns of the CPTEgIFBCBPInt cube and gives each one a fixed slot in
 * a DimensionSet. Every column holds one ListLong value. A static block runs once, after all
 * constants exist, and hands out slots of each data type in declaration order while counting how
 * many slots each type needs. newDimensionSet sizes a fresh set from those counts, and each
 * constant's getLong and setLong then reach only its own slot.
 */
package com.welmerix.mapred.reflex.bizreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum CPTEgIFBCBPIntDimension implements DimensionInterface {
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
   * Every constant here is built through this constructor, so each has exactly one data type and
   * the default sort order, a null nameIdSource and a false version.
   */
  CPTEgIFBCBPIntDimension (DataType datatype) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      sortorder = SortOrder.DEFAULT;
  }
 
  CPTEgIFBCBPIntDimension (DataType datatype, String nameIdSource) {
      this(datatype);
      this.nameIdSource = nameIdSource;
  } 
 
  CPTEgIFBCBPIntDimension (DataType datatype, Boolean version) {
      this(datatype);
      this.version = version;
  }

  CPTEgIFBCBPIntDimension (DataType datatype, SortOrder sortorder) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.sortorder = sortorder;
  }
 
  CPTEgIFBCBPIntDimension (DataType datatype, String nameIdSource, Boolean version) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.nameIdSource = nameIdSource;
      this.version = version;
  } 
 
  CPTEgIFBCBPIntDimension (DataType datatype, SortOrder sortorder, Boolean version) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.sortorder = sortorder;
      this.version = version;
  }

  CPTEgIFBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }

  CPTEgIFBCBPIntDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
   * Filled by the static block, not by the constructor: it maps this constant's type to its slot,
   * so EgressRTR, the fourth constant, maps ListLong to 3.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class) ;
  /**
   * Declared after the constants, so it is still null while their constructors run; only the
   * static block may use it. Afterwards ListLong counts 10 and every other type counts 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);

  static {
    for (DataType d: DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    // values() follows declaration order, so each ListLong slot equals the ordinal, from
    // FlowDirection at 0 to Gran at 9; inserting or reordering constants shifts every later slot.
    for (CPTEgIFBCBPIntDimension dimension: CPTEgIFBCBPIntDimension.values()) {
      for (DataType d: dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i+1);
        dimension.typeIndexMap.put(d, i);
      }
    }
  }

  /**
   * Returns the stored map, not a copy, so a caller's edits change the slot that later getLong and
   * setLong calls use.
   */
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return typeIndexMap;
  }

  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }
 
  /**
   * Tags the set with this cube's id and passes Collection.init the per-type counts: ten ListLong
   * slots and none of any other type.
   */
  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    d.id = CubeName.CPTEgIFBCBPInt.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }
 
  /**
   * Reads this constant's ListLong slot from the set's lLong; the two setLong overloads below
   * write the same slot, the primitive one boxing its value.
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
