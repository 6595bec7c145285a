/*
 * Describes the five dimension columns of the AT_P2P_HH_EgressIP cube, four held as longs and
 * EgressIP as a string, and maps each one to a position inside a DimensionSet. Each constant
 * records its data type, sort order and an optional name source when it is built. After all
 * constants exist, the static block counts indexes separately per data type, so the long and
 * string columns each start at zero. newDimensionSet lays out a fresh set from those counts, and
 * the typed getters and setters read or write at the constant's index for the requested type.
 */
package com.welmerix.mapred.reflex.netreflex.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum AT_P2P_HH_EgressIPDimension implements DimensionInterface {

	IngressPop (DataType.ListLong),
	EgressPop (DataType.ListLong),
	NetworkProt (DataType.ListLong),
	/**
	 * This is the only string column; its second argument is kept as nameIdSource, and the
	 * one-argument constructor it chains to sets SortOrder.DEFAULT.
	 */
	EgressIP (DataType.ListString,"SNT_GENERIC"),
	IsIpv6 (DataType.ListLong);

  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;

  /**
   * After the static block, ListLong holds 4, ListString holds 1 and every other type holds 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap ;

  AT_P2P_HH_EgressIPDimension(DataType e) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(e);
    sortorder = SortOrder.DEFAULT;
  }

  AT_P2P_HH_EgressIPDimension(DataType e, String name){
  
    this(e);
    this.nameIdSource = name;
  
  }
  AT_P2P_HH_EgressIPDimension(DataType e, Boolean v){
  
    this(e);
    this.version = v;
  
  }
  AT_P2P_HH_EgressIPDimension(DataType e,SortOrder s) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(e);
    this.sortorder = s;
  }

  AT_P2P_HH_EgressIPDimension(DataType e, String name, Boolean v){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(e);
    this.nameIdSource = name;
    this.version = v;
  }

  AT_P2P_HH_EgressIPDimension(DataType e,SortOrder s, Boolean v){
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(e);
    this.sortorder = s;
    this.version = v;
  }

  AT_P2P_HH_EgressIPDimension(DataType e,SortOrder s, String name){
    this(e, s);
    this.nameIdSource = name;
  }

  AT_P2P_HH_EgressIPDimension(DataType e,SortOrder s, String name, Boolean v){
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
   * Indexes count within each type: IngressPop 0, EgressPop 1, NetworkProt 2 and IsIpv6 3 in the
   * long list, and EgressIP 0 in the string list.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);

  // Gives each dimension its slot within the list of its data type and counts slots per type
  static {

    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for(DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    for(AT_P2P_HH_EgressIPDimension dimension : AT_P2P_HH_EgressIPDimension.values()) {
      for(DataType d : dimension.getDataTypes()) {
        // Because counts are kept per type, EgressIP takes no long slot, so IsIpv6 gets 3 rather
        // than 4.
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

  public static DimensionSet newDimensionSet(){
    DimensionSet d = new DimensionSet();
    d.id = CubeName.AT_P2P_HH_EgressIP.getId();
    // Sizes the set to four long slots and one string slot, and the id ties it to this cube.
    Collection.init(d, typeLengthMap);
    return d;
  }

    public Long getLong(DimensionSet c) {
    // Meant for the four long dimensions only; EgressIP has no ListLong entry, so its lookup
    // returns null.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }
    public void setLong(DimensionSet c, long data) {
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public void setLong(DimensionSet c, Long data) {
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
    }
    public String getString(DimensionSet c) {
    // Only EgressIP maps ListString; for every other constant the index lookup returns null.
    return c.lString.get(typeIndexMap.get(DataType.ListString));
    }
    public void setString(DimensionSet c, String data) {
      c.lString.set(typeIndexMap.get(DataType.ListString), data);
    }

}
