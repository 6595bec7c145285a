/*
 * Describes the five dimension columns of the AT_P2P_HH_DstPort cube, all stored as longs, and
 * maps each one to a position inside a DimensionSet. Each constant records its data type and sort
 * order when it is built. After all constants exist, the static block walks them in declaration
 * order, gives each the next free index in its type's list, and tallies how many slots each type
 * needs. newDimensionSet sizes a fresh set from that tally, and getLong and setLong read or write
 * the value at the constant's own index.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2P_HH_DstPortDimension implements DimensionInterface {

	IngressPop (DataType.ListLong),
	EgressPop (DataType.ListLong),
	NetworkProt (DataType.ListLong),
	DstPort (DataType.ListLong),
	IsIpv6 (DataType.ListLong);

  /**
   * Single-element list holding this dimension's storage type; the static block reads it to hand
   * out indexes.
   */
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;

  /**
   * Slot count per data type for a whole DimensionSet, filled by the static block: ListLong ends
   * at 5 here and every other type at 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap ;

  /**
   * Callers that pass no SortOrder and chain through this constructor get SortOrder.DEFAULT.
   */
  AT_P2P_HH_DstPortDimension(DataType e) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(e);
    sortorder = SortOrder.DEFAULT;
  }

  AT_P2P_HH_DstPortDimension(DataType e, String name){
  
    this(e);
    this.nameIdSource = name;
  
  }
  AT_P2P_HH_DstPortDimension(DataType e, Boolean v){
  
    this(e);
    this.version = v;
  
  }
  AT_P2P_HH_DstPortDimension(DataType e,SortOrder s) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(e);
    this.sortorder = s;
  }

  AT_P2P_HH_DstPortDimension(DataType e, String name, Boolean v){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(e);
    this.nameIdSource = name;
    this.version = v;
  }

  AT_P2P_HH_DstPortDimension(DataType e,SortOrder s, Boolean v){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(e);
    this.sortorder = s;
    this.version = v;
  }

  AT_P2P_HH_DstPortDimension(DataType e,SortOrder s, String name){
    this(e, s);
    this.nameIdSource = name;
  }

  AT_P2P_HH_DstPortDimension(DataType e,SortOrder s, String name, Boolean v){
    this(e, s);
    this.nameIdSource = name;
    this.version = v;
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
   * Filled by the static block, not by the constructors: IngressPop gets ListLong index 0,
   * EgressPop 1, NetworkProt 2, DstPort 3 and IsIpv6 4.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  // Gives each dimension its slot within the list of its data type and counts slots per type
  static {

    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for(DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for(AT_P2P_HH_DstPortDimension dimension : AT_P2P_HH_DstPortDimension.values()) {
      for(DataType d : dimension.getDataTypes()) {
        // i is the number of earlier dimensions of type d; it becomes this dimension's index
        // before the count is raised.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d,i+1);
        dimension.typeIndexMap.put(d, i);
      }
    }

  }

  public EnumMap<DataType, Integer> getDataTypeIndexMap(){
    return typeIndexMap;
  }

  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }

  /**
   * The set is laid out from typeLengthMap, five long slots here, and the id ties it to this cube.
   */
  public static DimensionSet newDimensionSet(){
    DimensionSet d = new DimensionSet();
    d.id = CubeName.AT_P2P_HH_DstPort.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }

    public Long getLong(DimensionSet c) {
    // Each constant reads only its own slot, for example index 3 for DstPort.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    public void setLong(DimensionSet c, long data) {
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public void setLong(DimensionSet c, Long data) {
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }

}
