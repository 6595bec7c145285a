/*
 * Declares the dimensions of the DLCI_UTIL cube, each with one data type and optionally a name-id
 * source, sort order and version flag. When the enum loads, the static block assigns every
 * dimension a slot in the list for its data type and totals the slots per type. newDimensionSet
 * stamps a fresh DimensionSet with this cube's id and gives those totals to Collection.init. The
 * long and string accessors then reach a dimension's value through its slot.
 */
package com.welmerix.mapred.bulkstats.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum DLCI_UTIL_CUBEDimension implements DimensionInterface{ 
	  
	   GATEWAY_ID(DataType.ListLong),
      SCHEMA_ID(DataType.ListLong),
      METRIC_ID(DataType.ListLong),
	   K_CARD(DataType.ListString,"SNT_CARD_BS"),
      K_PORT(DataType.ListString,"SNT_PORT_BS"),
      ;

   ArrayList<DataType> datatypes;
   SortOrder sortorder;
   String nameIdSource;
   boolean version;
   
   /**
    * Base constructor chained to by the String and Boolean variants, which therefore also get
    * SortOrder.DEFAULT.
    */
   DLCI_UTIL_CUBEDimension( DataType datatype){
       datatypes = new ArrayList<DataType>(1);
       datatypes.add(datatype);
       sortorder = SortOrder.DEFAULT;
    }
   
   DLCI_UTIL_CUBEDimension( DataType datatype, String nameIdSource){
      this(datatype);
      this.nameIdSource = nameIdSource;
    }
   
   /**
    * The Boolean argument is unboxed into the primitive field, so a null argument throws
    * NullPointerException.
    */
   DLCI_UTIL_CUBEDimension( DataType datatype, Boolean version){
      this(datatype);
      this.version = version;
    }
   
   DLCI_UTIL_CUBEDimension( DataType datatype, SortOrder sortorder){
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.sortorder = sortorder;
    }
   
   DLCI_UTIL_CUBEDimension( DataType datatype, String nameIdSource, Boolean version){
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.nameIdSource = nameIdSource;
      this.version = version;
    }
   
   DLCI_UTIL_CUBEDimension( DataType datatype, SortOrder sortorder, Boolean version){
      datatypes = new ArrayList<DataType>(1);
      datatypes.add(datatype);
      this.sortorder = sortorder;
      this.version = version;
    }
   
   DLCI_UTIL_CUBEDimension( DataType datatype, SortOrder sortorder, String nameIdSource){
      this(datatype, sortorder);
      this.nameIdSource = nameIdSource;
    }
   
   DLCI_UTIL_CUBEDimension( DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version){
      this(datatype, sortorder);
      this.nameIdSource = nameIdSource;
      this.version = version;
    }
   
   public ArrayList<DataType> getDataTypes(){
      return datatypes;
   }
   
   public SortOrder getSortOrder(){
      return sortorder;
   }
   
   public String getNameIdSource(){
      return nameIdSource;
   }
   
   public boolean isVersion(){
		return version;
	}
   
   /**
    * Filled by the static block; each constant creates its map during construction, before the
    * static block runs, so the map exists when the block fills it.
    */
   EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer>(DataType.class);
   static EnumMap<DataType, Integer> typeLengthMap;
   
   // Gives every dimension its own slot in the per-type list of its data type
   static{
      typeLengthMap = new EnumMap<DataType, Integer>(DataType.class);
      
      for(DataType d : DataType.values()) typeLengthMap.put(d, 0);
      
      // Declaration order decides slots: GATEWAY_ID, SCHEMA_ID and METRIC_ID get ListLong slots 0,
      // 1 and 2, while K_CARD and K_PORT get ListString slots 0 and 1. The resulting lengths are 3
      // for ListLong, 2 for ListString and zero for all other types.
      for(DLCI_UTIL_CUBEDimension dimension : values()){
         for(DataType d : dimension.getDataTypes()){
            int i = typeLengthMap.get(d);
            typeLengthMap.put(d, i+1);
            dimension.typeIndexMap.put(d, i);
         }
      }
   }
   
   @Override
   public EnumMap<DataType, Integer> getDataTypeIndexMap() {
   
      return typeIndexMap;
   }
   
   public Integer getIndex(DataType d){
   
      return typeIndexMap.get(d);
   }
   
   public static DimensionSet newDimensionSet(){
      
      DimensionSet d = new DimensionSet();
      // Records which cube's layout the set was built with.
      d.id = CubeName.DLCI_UTIL_CUBE.getId();
      Collection.init (d , typeLengthMap);
      return d;
   }
   
   /**
    * Only the three ListLong dimensions have a ListLong entry; for K_CARD or K_PORT the index
    * lookup yields null.
    */
   public Long getLong(DimensionSet c){
      return c.lLong.get(typeIndexMap.get(DataType.ListLong));
   }
   
   public void setLong(DimensionSet c, long data){
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
   }
   
   public void setLong(DimensionSet c, Long data){
      c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
   }
   
  
   /**
    * Only K_CARD and K_PORT own a ListString slot, so this pair applies to them alone.
    */
   public String getString(DimensionSet c){
      return c.lString.get(typeIndexMap.get(DataType.ListString));
   }
   
   public void setString(DimensionSet c, String data){
      c.lString.set(typeIndexMap.get(DataType.ListString), data);
   }     
   
   
}
