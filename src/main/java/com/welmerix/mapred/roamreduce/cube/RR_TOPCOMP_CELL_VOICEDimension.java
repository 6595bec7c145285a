/*
 * Declares the three dimensions of the RR_TOPCOMP_CELL_VOICE cube and maps each one to a slot in a
 * DimensionSet, which keeps its values in one list per DataType. When the enum class initializes,
 * the constants are built first. The static block then walks them in declaration order, gives each
 * its index within its type's list, and counts the slots each type needs in typeLengthMap.
 * newDimensionSet uses those counts to create a set tagged with this cube's id, and the typed
 * getters and setters read or write one constant's own slot in such a set.
 */
package com.welmerix.mapred.roamreduce.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RR_TOPCOMP_CELL_VOICEDimension implements DimensionInterface {
  /**
   * The two string dimensions take ListString slots 0 and 1 in declaration order, and RR_COUNTY
   * takes ListLong slot 0, so reordering or inserting constants shifts the slot each dimension
   * uses in every DimensionSet.
   */
  RR_CO_NME(DataType.ListString,"SNT_GENERIC"),
  RR_CELL_ID(DataType.ListString,"SNT_GENERIC"),
  RR_COUNTY(DataType.ListLong),
  ;

  ArrayList<DataType> datatypes; 
  SortOrder sortorder; 
  String nameIdSource; 
  boolean version; 
  static EnumMap<DataType, Integer> typeLengthMap;
  
  /**
   * Every constant here reaches this constructor, either directly or through the (DataType,
   * String) overload, so each has exactly one data type and SortOrder.DEFAULT.
   */
  RR_TOPCOMP_CELL_VOICEDimension(DataType datatype) {
  datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }
  
  RR_TOPCOMP_CELL_VOICEDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }
  
  /**
   * The version field is a primitive boolean, so passing a null Boolean here throws a
   * NullPointerException on unboxing.
   */
  RR_TOPCOMP_CELL_VOICEDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }
  
  RR_TOPCOMP_CELL_VOICEDimension(DataType datatype, SortOrder sortorder) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }
  
  RR_TOPCOMP_CELL_VOICEDimension(DataType datatype, String nameIdSource, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }
  
  RR_TOPCOMP_CELL_VOICEDimension(DataType datatype, SortOrder sortorder, Boolean version) {
    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }
  
  RR_TOPCOMP_CELL_VOICEDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }
  
  RR_TOPCOMP_CELL_VOICEDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
   * This is an instance field initializer, so the map exists on each constant before the static
   * block below fills it.
   */
  EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
  static {
    // Give each dimension its slot within the list of its data type and count the slots per type
    typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
    for (DataType d: DataType.values())
      typeLengthMap.put(d, 0);
    for(RR_TOPCOMP_CELL_VOICEDimension dimension: values())
      for (DataType d: dimension.getDataTypes()) {
        // For example, RR_CO_NME reads 0 for ListString and raises the count to 1; RR_CELL_ID then
        // reads 1 and raises it to 2; RR_COUNTY reads 0 for ListLong and raises that count to 1.
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, i + 1);
        dimension.typeIndexMap.put(d, i);
      }
  }
  @Override
  public EnumMap<DataType, Integer> getDataTypeIndexMap() {
    return typeIndexMap;
  }

  @Override
  public Integer getIndex(DataType d) {
    return typeIndexMap.get(d);
  }
  
  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    d.id = CubeName.RR_TOPCOMP_CELL_VOICE.getId();
    // init receives the counts computed by the static block: ListString 2, ListLong 1 and every
    // other type 0.
    Collection.<DimensionSet> init(d, typeLengthMap );
    return d;
  }
  
  /**
   * Only RR_COUNTY has a ListLong entry; on the string constants the index lookup gives null, so
   * this pair of accessors is meant for RR_COUNTY.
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
   * Only RR_CO_NME and RR_CELL_ID have a ListString entry; RR_COUNTY has none, so the lookup gives
   * null for it.
   */
  public String getString(DimensionSet c) {
    return c.lString.get(typeIndexMap.get(DataType.ListString));
  }
    
  public void setString(DimensionSet c, String data) {
    c.lString.set(typeIndexMap.get(DataType.ListString), data);
  }


}
