/*
 * Defines the four dimensions of the APN_APP cube, each holding one long value. A static block
 * gives every dimension an index in the per-type lists of a DimensionSet and counts the slots each
 * type needs. newDimensionSet stamps a new DimensionSet with the cube's id and passes it those
 * counts; getLong and setLong then work at the dimension's own ListLong index.
 */
package com.welmerix.mapred.cisco_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum APN_APPDimension implements DimensionInterface{  
  DC(DataType.ListLong),
  APN(DataType.ListLong),
  APP_CATEGORY(DataType.ListLong),
  APP(DataType.ListLong);
  
  /**
   * Always a single entry, since each constructor adds exactly one type.
   */
  ArrayList<DataType> datatypes;
  SortOrder sortorder;
  String nameIdSource;
  /**
   * Every constant uses the one-argument constructor, so this stays false and nameIdSource stays
   * null.
   */
  boolean version;
  
  /**
   * Slots per DataType across all dimensions; after loading, ListLong holds 4 and every other type
   * 0.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
  
   
  // Give each dimension its own slot in the per-type lists of a DimensionSet
  static {
    for(DataType d : DataType.values()) {
      typeLengthMap.put(d, 0);
    }
    
    for(APN_APPDimension dimension : APN_APPDimension.values()) {
      // Constants and their typeIndexMap fields already exist when this block runs. Trace: DC gets
      // ListLong index 0, APN 1, APP_CATEGORY 2, APP 3.
      for(DataType d : dimension.getDataTypes()) {
        int i = typeLengthMap.get(d);
        typeLengthMap.put(d, ++i);
        dimension.typeIndexMap.put(d, i - 1);
      }
    }
  }
      
   APN_APPDimension(DataType datatype) {
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      sortorder = SortOrder.DEFAULT;
   }
   
   APN_APPDimension(DataType datatype, String nameIdSource) {
     this(datatype);
     this.nameIdSource = nameIdSource;
   }
   
   APN_APPDimension(DataType datatype, Boolean version) {
     this(datatype);
     this.version = version;
   }
   
   APN_APPDimension(DataType datatype, SortOrder sortorder) {
     datatypes = new ArrayList<DataType>(1);
     datatypes.add(datatype);
     this.sortorder = sortorder;
  }
   
   APN_APPDimension(DataType datatype, String nameIdSource, Boolean version) {
     datatypes = new ArrayList<DataType>(1);
     datatypes.add(datatype);
     this.nameIdSource = nameIdSource;
     this.version = version;
   }
               
   APN_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {
     datatypes = new ArrayList<DataType>(1);
     datatypes.add(datatype);
     this.sortorder = sortorder;
     this.version = version;
   }
   
   APN_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
     this(datatype, sortorder);
     this.nameIdSource = nameIdSource;
   } 
   
   APN_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
     this(datatype, sortorder);
     this.nameIdSource = nameIdSource;
     this.version = version;
   }
   
   @Override
   public ArrayList<DataType> getDataTypes() {
      return datatypes;
   }
   
   @Override
   public SortOrder getSortOrder() {
     return sortorder;
   }
   
   @Override
   public String getNameIdSource() {
     return nameIdSource;
   }
   
   @Override
   public boolean isVersion() {
     return version;
   }
   
   /**
    * One map per constant, filled only by the static block.
    */
   EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(
       DataType.class);

   @Override
   public EnumMap<DataType, Integer> getDataTypeIndexMap() {
     // Returns the map itself, so a caller's edits change later index lookups for this dimension.
     return typeIndexMap;
   }
   
   @Override
   public Integer getIndex(DataType d) {
     return typeIndexMap.get(d);
   }


  public static DimensionSet newDimensionSet() {
    DimensionSet d = new DimensionSet();
    // Stamps the set with the APN_APP id from CubeName before its lists are set up.
    d.id = CubeName.APN_APP.getId();
    Collection.init(d, typeLengthMap);
    return d;
  }
  

  @Override
  public Long getLong(DimensionSet c) {
    // Reads at this dimension's ListLong index, so APN reads element 1 and APP element 3.
    return c.lLong.get(typeIndexMap.get(DataType.ListLong));
  }
  
  @Override
  public void setLong(DimensionSet c, long data) {
    // List.set only replaces an existing element, so the set's lLong list must already reach this
    // dimension's index.
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }

  
  @Override
  public void setLong(DimensionSet c, Long data) {
    // Writes the same slot as the primitive overload; only the boxed parameter type differs.
    c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
  }


}
