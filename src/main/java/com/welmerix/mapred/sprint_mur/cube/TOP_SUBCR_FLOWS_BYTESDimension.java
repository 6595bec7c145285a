/*
 * Describes the single dimension of the TOP_SUBCR_FLOWS_BYTES cube and maps it to slots in a
 * DimensionSet's typed lists. SUBCR is the only constant, so the static pass gives it index 0 for
 * both ListLong and ListString. It leaves totals of 1 for those two types and 0 for every other.
 * newDimensionSet tags a fresh set with this cube's id and passes those totals to Collection.init.
 * The get and set methods then read or write the caller's set at index 0 of lLong or lString. The
 * index maps are valid only after the static block, which runs once the constant has been
 * constructed.
 */
package com.welmerix.mapred.sprint_mur.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum TOP_SUBCR_FLOWS_BYTESDimension implements DimensionInterface{
  /**
   * Uses the two-type constructor, so sortorder is DEFAULT and version stays false.
   */
  SUBCR(DataType.ListLong,DataType.ListString);
  
  /**
   * The static pass reads this list in order to assign slots.
   */
  ArrayList<DataType> datatypes ;
  SortOrder sortorder;
  String nameIdSource;
  boolean version;
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype) {
    datatypes=new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype, String nameIdSource) {
    this(datatype);
    this.nameIdSource = nameIdSource;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype, Boolean version){
    this(datatype);
    this.version = version;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype, SortOrder sortorder) {
    datatypes=new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }
  
  /**
   * Does not chain to the one-argument constructor, so sortorder stays null.
   */
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype, String nameIdSource, Boolean version) {
    datatypes=new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype, SortOrder sortorder,Boolean version){
    datatypes=new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }
 
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
    this(datatype, sortorder);
    this.nameIdSource = nameIdSource;
    this.version = version;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype1, DataType datatype2) {
    datatypes=new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    sortorder = SortOrder.DEFAULT;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype1, DataType datatype2, String nameIdSource) {
    this(datatype1, datatype2);
    this.nameIdSource = nameIdSource;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder) {
    datatypes=new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    this.sortorder = sortorder;
  }
  
  /**
   * sortorder is not assigned here and stays null.
   */
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype1, DataType datatype2,Boolean version){
    datatypes=new ArrayList<DataType>(2);
    datatypes.add(datatype1);
    datatypes.add(datatype2);
    this.version = version;
  }
  
  TOP_SUBCR_FLOWS_BYTESDimension(DataType datatype1, DataType datatype2, SortOrder sortorder, String nameIdSource, Boolean version) {
    this(datatype1, datatype2);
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
   public boolean isVersion(){
    return version; 
   }
   
    static EnumMap<DataType, Integer> typeLengthMap; //contains how many DataType collection objects exist in the DimensionSet.
    
    EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class); // maps datatype --> index
    
    static
    {
      // Every type is seeded with 0 so that the map passed to Collection.init covers all types.
      typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
      for(DataType d : DataType.values())
        typeLengthMap.put(d, 0);
      
      for(TOP_SUBCR_FLOWS_BYTESDimension dimension : TOP_SUBCR_FLOWS_BYTESDimension.values()){
        for(DataType d : dimension.getDataTypes()) {
          // The count so far becomes this constant's index; with SUBCR first and alone, both of
          // its types get 0 and their counts rise to 1.
          int i = typeLengthMap.get(d);
          typeLengthMap.put(d, i + 1);
          dimension.getDataTypeIndexMap().put(d, i);
        }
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
      DimensionSet d = new DimensionSet(); //new DimensionSet is created each time
      // Stamped with the TOP_SUBCR_FLOWS_BYTES id before Collection.init receives totals of 1 for
      // ListLong and ListString.
      d.id = CubeName.TOP_SUBCR_FLOWS_BYTES.getId();
      Collection.init(d,typeLengthMap);
      return d;
    }
    
    //***********************Long************************
    public Long getLong(DimensionSet c)
    {
      // Always index 0 here, since SUBCR is the only constant using ListLong.
      return c.lLong.get(typeIndexMap.get(DataType.ListLong));
    }

    public void setLong(DimensionSet c, long data)
    {
      c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }

    public void setLong(DimensionSet c,Long data)
    {
      c.lLong.set(typeIndexMap.get(DataType.ListLong),data);
    }

    //***********************String************************
    public String getString(DimensionSet c)
    {
      // Also index 0, as SUBCR is the only constant using ListString.
      return c.lString.get(typeIndexMap.get(DataType.ListString));
    }

    public void setString(DimensionSet c, String data)
    {
      c.lString.set(typeIndexMap.get(DataType.ListString),data);
    }

}
