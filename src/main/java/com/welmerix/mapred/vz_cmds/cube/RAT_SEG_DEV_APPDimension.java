/*
 * Describes the four dimension columns of one cube and gives each a fixed slot in a DimensionSet's
 * typed value lists. Each constant declares the one data type it stores. A static block then walks
 * the constants in declaration order, hands out slot numbers per data type and counts the slots
 * each type needs. newDimensionSet builds an empty set from those counts, stamped with the cube's
 * id, and getLong and setLong read or write a dimension's own slot in it.
 */
package com.welmerix.mapred.vz_cmds.cube;

import com.welmerix.mapred.common.collection.Collection;
import com.welmerix.mapred.common.collection.DataType;
import com.welmerix.mapred.common.collection.DimensionSet;
import com.welmerix.mapred.common.collection.SortOrder;
import com.welmerix.mapred.common.cube.DimensionInterface;

import java.util.ArrayList;
import java.util.EnumMap;

public enum RAT_SEG_DEV_APPDimension implements DimensionInterface {
  
	DC(DataType.ListLong), DEVICE(DataType.ListLong), APP_CATEGORY(DataType.ListLong), SEGMENT(DataType.ListLong), 
; 

  /**
   * Every constant below uses this constructor, so each has exactly one data type and the DEFAULT
   * sort order.
   */
  private RAT_SEG_DEV_APPDimension(DataType datatype) {

    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    sortorder = SortOrder.DEFAULT;
  }
  ArrayList<DataType> datatypes;
	SortOrder sortorder;
	String nameIdSource;
	boolean version;
  
	private RAT_SEG_DEV_APPDimension(DataType datatype, String nameIdSource) {
		this(datatype);
		this.nameIdSource = nameIdSource;
	}
	
  private RAT_SEG_DEV_APPDimension(DataType datatype, Boolean version) {
    this(datatype);
    this.version = version;
  }

  private RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder) {

    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
  }

 	private RAT_SEG_DEV_APPDimension(DataType datatype, String nameIdSource, Boolean version) {

 		datatypes = new ArrayList<DataType>(1);
 		datatypes.add(datatype);
   	this.nameIdSource = nameIdSource;
   	this.version = version;
   }
  
  private RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, Boolean version) {

    datatypes = new ArrayList<DataType>(1);
    datatypes.add(datatype);
    this.sortorder = sortorder;
    this.version = version;
  }
  
	private RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource) {
 		this(datatype, sortorder);
 		this.nameIdSource = nameIdSource;
 	}
	
	private RAT_SEG_DEV_APPDimension(DataType datatype, SortOrder sortorder, String nameIdSource, Boolean version) {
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
	 * This dimension's slot in each per-type list, filled by the static block after all constants
	 * exist; DC, DEVICE, APP_CATEGORY and SEGMENT get ListLong slots 0, 1, 2 and 3.
	 */
	EnumMap<DataType, Integer> typeIndexMap = new EnumMap<DataType, Integer> (DataType.class);
  /**
   * Number of slots each data type needs across all dimensions. Every type is seeded with zero so
   * the read-then-increment never unboxes a missing entry; ListLong ends at 4.
   */
  static EnumMap<DataType, Integer> typeLengthMap = new EnumMap<DataType, Integer> (DataType.class);

  static {

    for(DataType d : DataType.values()) {
			typeLengthMap.put(d, 0);
		}
    // Declaration order fixes the slots, so reordering or inserting constants shifts the positions
    // of later dimensions.
    for (RAT_SEG_DEV_APPDimension dimension: RAT_SEG_DEV_APPDimension.values()){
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
	 * The lists are sized from typeLengthMap through Collection.init, so the set's layout follows
	 * the slot numbers from the static block.
	 */
	public static DimensionSet newDimensionSet() {
		
  	DimensionSet d = new DimensionSet();
  	d.id = CubeName.RAT_SEG_DEV_APP.getId();
  	Collection.init(d, typeLengthMap);
  	return d;		
	}
  	
	/**
	 * Reads lLong at this dimension's ListLong slot; for example, APP_CATEGORY reads position 2.
	 */
	public Long getLong(DimensionSet c) {
		return c.lLong.get(typeIndexMap.get(DataType.ListLong));
	}

	/**
	 * Overwrites the value at this dimension's slot rather than appending, so the set is expected
	 * to come from newDimensionSet.
	 */
	public void setLong(DimensionSet c, long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}


	public void setLong(DimensionSet c, Long data) {
		c.lLong.set(typeIndexMap.get(DataType.ListLong), data);
	}
	
}
